package com.cyroro.migrate.response.vo;

import java.util.List;

/**
 * Description: APP弹窗信息
 */
public class AppDialog {
    public String title;
    public String content;
    public String type; // 样式类型，目前只有 "type_red" 样式
    /**
     * Buttons of the dialog, each with its own action and style.
     */
    public List<AppDialogButton> buttons;
}
