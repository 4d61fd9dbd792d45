package com.quasarix.otoreport.library;

import android.widget.LinearLayout;

/** A menu tile: its menu id, the levels it is hidden from ("|a|b|") and its view. */
public class MenuMap {
    private final String idMenu;
    private final String blokLevel;
    private final LinearLayout menuLayout;

    public MenuMap(String idMenu, String blokLevel, LinearLayout menuLayout) {
        this.idMenu = idMenu;
        this.blokLevel = blokLevel;
        this.menuLayout = menuLayout;
    }

    public String getBlokLevel() {
        return blokLevel;
    }

    public LinearLayout getMenuLayout() {
        return menuLayout;
    }
}
