package com.cyroro.migrate.response.vo.chisheng;

/**
 * { "params":
 * 		{
 * 			"cfg":{
 * 				"prof":{
 * 					"output":"all",
 * 					"enable":1
 * 				},
 * 				"cloud":
 * 				{
 * 					"server":"203.0.113.10",
 * 					"serverTimeout":2450
 * 				},
 * 				"provision":"aispeech",
 * 				"secretKey":"<SECRET_KEY>",
 * 				"appKey":"<APP_KEY>"
 * 			},
 * 			"app":{
 * 				"applicationId":"<APPLICATION_ID>",
 * 				"alg":"sha1",
 * 				"sig":"<SIGNATURE>",
 *                  "userId":"folo-client",
 * 				"timestamp":"1517330860787"
 * 			},
 * 			"sdk": {
 * 				"source":"js-phone",
 * 				"version":"v1.7.1",
 * 				"protocol":"v1"
 * 			},
 * 			"audio": {
 * 				"audioType":"wav",
 * 				"sampleRate":16000,
 * 				"sampleBytes":2,
 * 				"channel":1
 * 			}
 * 			"request":{
 * 				"rank":100,
 * 				"refText":"are ",
 * 				"coreType":"en.sent.score"
 * 			}
 *        },
 * 	"uuid":"bcb461da-1bd7-4ed7-952f-6f17020c0b5f",
 * 	"errId":35025,
 * 	"error":"params error",
 * 	"dtLastResponse":"20180130141231"
 * }
 */

public class ChiShengEvalResult {
    /** 请求参数 */
    public Params params;
    /** UUID：服务转分配的唯一标识ID，由根用户通过 POST 方式向集群提交录音时分配的ID */
    public String uuid;
    /** 错误描述，当服务器检测到错误时，该字段描述错误的详细信息 */
    public String error;
    /** 错误码，当服务器检测到错误时，该字段提供唯一的错误标识 */
    public Integer errId;
    /**
     * 音频强度
     * */
    public Integer sound_intensity;

    /**
     *   时间戳
     * */
    public Time time;

    /** 培育项目识别 ID */
    public String applicationId;

    /**录音标识，保存录音文件的索引*/
    public String recordId;

    /**云端传送的信息   在开启数据加密传输时的才返回该字段*/
    public String tokenId;

    /** 标识当前帧是否为语音数据最后一帧 ，0:未结束 1:结束*/
    public int eof;

    /** 云端最后一次心跳信息的时间戳 */
    public String dtLastResponse;

    /** 评估结果参数 */
    public Result result;

    /** 配置参数 */
    public Cfg cfg;

    /** SDK参数 */
    public Sdk sdk;
}
