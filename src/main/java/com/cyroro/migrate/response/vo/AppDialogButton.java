/*
 * Button definition for an app dialog: its text, a style of yellow or red, and an action type such
 * as cancel or going to the inventory or the discount mall.
 */
package com.cyroro.migrate.response.vo;

/**
 * Description: APP弹窗对话框，按钮的信息
 */
public class AppDialogButton {

    public static final String ACTION_TYPE_CANCEL = "cancel";
    public static final String ACTION_TYPE_GOTO_INVENTORY = "goto_inventory";//跳转到库存
    public static final String ACTION_TYPE_EXIT_ARENA = "exit_arena";//退出"敢死队""魔法熔岩"
    public static final String ACTION_TYPE_GOTO_CREDITMALL = "goto_creditmall";//跳转到折扣商城
    
    
    public static final String STYLE_TYPE_YELLOW = "yellow";
    public static final String STYLE_TYPE_RED = "red";
    
    public String styleType;//此参数若无,则默认为黄色样式
    public String actionType;
    public String text;
}
