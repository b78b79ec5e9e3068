/*
 * Specializes the shared card-game activity by overriding its app name and game type id; startup
 * is left to the base class.
 */
package com.welvedor.big2;

import android.os.Bundle;

public class MainActivity extends com.welvedor.cards.MainActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getAppName() { return "big2"; }

    @Override
    public int getGameTypeId() { return 2; }

}
