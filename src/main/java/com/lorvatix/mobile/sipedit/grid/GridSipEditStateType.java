package com.lorvatix.mobile.sipedit.grid;

/**
 * What last changed the grid's text: a character typed or one deleted.
 */
public enum GridSipEditStateType {
    INPUT,
    DELETE
}
