package com.evnonix.magic.common.activity;

/**
 * A style definition for toolbar.
 *
 */
public enum ToolbarStyle {
    /**
     * Passed to ToolbarFactory.create to choose the toolbar layout.
     */
    RETURN_TITLE,
    RETURN_TITLE_ICON,
    RETURN_TITLE_TEXT,
    CLOSE_TITLE,
    CLOSE_TITLE_ICON,
    CLOSE_TITLE_TEXT
}
