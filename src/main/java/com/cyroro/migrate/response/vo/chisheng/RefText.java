package com.cyroro.migrate.response.vo.chisheng;

import java.util.List;

/**请求参数*/
public class RefText {
    /**参考文本的内容*/
    public String text;
    /** 该文本的音标表达*/
    public List<List<List<String>>> prons;
}
