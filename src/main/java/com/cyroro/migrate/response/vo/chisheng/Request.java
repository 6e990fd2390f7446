package com.cyroro.migrate.response.vo.chisheng;

/**
 * The type constants are coreType values; refText is an Object so it can hold plain text or a
 * RefText.
 */
public class Request {
    public static final String WORD_TYPE = "en.word.score";
    public static final String SENT_TYPE = "en.sent.score";
    public static final String CHILD_TYPE = "en.sent.child";
    public static final String EXAM_TYPE = "en.pred.exam";
    /**
     * Equals textMode 3, the phonetic mode.
     */
    public static final int TEXT_MODE_Phonetic = 3;

    /** 等级 */
    public int rank;

    /** 引擎支持的请求类型（选填） */
    public String coreType;

    /**参考文本JSON或文本,当coretype为en.word.pred时，refText字段不需要填入*/
    public Object refText;

    /**请求资源类型，如需要启用混合模式此处为 native  cloud */
    public String res;

    /* 模式  0：正常模式  1：回读模式  2：篇章模式  3：音标模式  5：字母模式 */
    public Integer textMode;

    public String tokenId;

    /** 回调数据 {attachAudioUrl:0,userdata:'tag'}  1:是否需要对原音频进行转码  默认0：是 */
    public Integer attachAudioUrl;
}
