/*
 * Defines the app's event types as nested classes, each a subclass of BaseEvent<T>, which holds
 * one public payload field named data plus JSON conversion helpers. Most subclasses add nothing,
 * so the class itself marks what happened and any payload travels in data. Others add public
 * fields that their constructors fill, such as an id, a media type or an error code. A caller
 * builds an event, can chain setData on it, and can turn it into JSON with toJsonString and back
 * with CreateFromJsonString by passing the subclass to rebuild.
 */
package com.cyroro.migrate.consts;

import com.cyroro.migrate.VAPPSdk.vo.response.BaseVappResponse;
import com.cyroro.migrate.response.StudentInfoResponse;
import com.cyroro.migrate.response.vo.Media;
import com.cyroro.migrate.response.vo.Question;
import com.cyroro.migrate.response.vo.QuestionSelection;
import com.cyroro.migrate.view.VideoView;
import com.cyroro.shared.util.JsonUtil;

/**
 * Serves only as a namespace: it has no fields or methods of its own, and every nested class is
 * static, so each can be created without an EventConsts instance.
 */
public class EventConsts {
    //推送到来
    public static class NewPushEvent extends BaseEvent<Object> {
    }
    //推送点击
    public static class PushClickEvent extends BaseEvent<Object> {
    }
    //信息更新
    public static class InfoUpdateEvent extends BaseEvent<StudentInfoResponse> {
    }
    //习题作业更新
    public static class HwUpdateEvent extends BaseEvent<Object>{
        /**
         * Stays 0 when the no-argument constructor is used.
         */
        public long studentHwId;
        public HwUpdateEvent(){}
        public HwUpdateEvent(long id){
            studentHwId = id;
        }
    }

    //自学课时更新
    public static class SelfStudyLessonUpdateEvent extends BaseEvent<Object>{
        /**
         * With only this constructor, a lesson id must be given whenever the event is created.
         */
        public long lessonId;
        public SelfStudyLessonUpdateEvent(long id){
            lessonId = id;
        }
    }

    //歌曲开始播放
    public static class SongStartEvent extends BaseEvent<Object> {
    }

    //歌曲结束播放
    public static class SongStopEvent extends BaseEvent<Object> {
    }

    //播放按钮触发
    public static class PlayBtnEvent extends BaseEvent<Object> {
    }

    //选项选择
    public static class ChooseSelectionEvent extends BaseEvent<QuestionSelection> {
    }

    //语音播放开始
    public static class MediaStartEvent extends BaseEvent<Object> {
    }

    //语音播放结束
    public static class MediaStopEvent extends BaseEvent<Object> {
    }

    //语音播放完成
    public static class MediaCompleteEvent extends BaseEvent<Object> {
        /**
         * The no-argument constructor sets this to Media.AUDIO, so new MediaCompleteEvent()
         * reports an audio completion; pass a type to report any other kind.
         */
        public byte mediaType;
        public MediaCompleteEvent(){
            mediaType = Media.AUDIO;
        }
        public MediaCompleteEvent(byte type){
            mediaType = type;
        }
    }

    //改变标题
    public static class ChangeTitle extends BaseEvent<Object> {

    }

    public static class QuestionClicked extends BaseEvent<Question>{
        /**
         * Defaults to false from the no-argument constructor, so only new QuestionClicked(true)
         * sets it.
         */
        public boolean noPlayOriginSound;
        public QuestionClicked(){
            noPlayOriginSound = false;
        }
        public QuestionClicked(boolean noPlayOriginSound){
            this.noPlayOriginSound = noPlayOriginSound;
        }
    }

    public static class OrgAnnouncementEvent extends BaseEvent<Object>{

    }

    public static class StudentRemindEvent extends BaseEvent<Object>{

    }

    public static class PlayCurrentQuestionEvent extends BaseEvent<Object>{

    }

    public static class UpdateLrcEvent extends BaseEvent<Object>{

    }

    public static class PlayVerticalQuestionEvent extends BaseEvent<Object>{

    }

    public static class OptionSelectEvent extends BaseEvent<Object>{

    }

    public static class CheckInEvent extends BaseEvent<Object>{

    }

    public static class RecordStartEvent extends BaseEvent<Object>{
        /**
         * No constructor sets this, so it reads 0 until the sender assigns it; SkipQuestionEvent's
         * questionId behaves the same way.
         */
        public int questionId;
    }

    public static class RecordStopEvent extends BaseEvent<Object>{

    }

    public static class GetMedalEvent extends BaseEvent<Object>{

    }

    public static class PaySuccessEvent extends BaseEvent<Object>{

    }

    public static class PayFailEvent extends BaseEvent<Object>{
        /**
         * The no-argument constructor leaves errorCode at 0 and errorStr null, so an event built
         * that way carries code 0 and no message.
         */
        public int errorCode;
        public String errorStr;
        public PayFailEvent(int errorCode,String errorStr){
            this.errorCode = errorCode;
            this.errorStr = errorStr;
        }
        public PayFailEvent(){

        }
    }

    public static class AliPaySuccessEvent extends BaseEvent<Object>{

    }

    public static class RankingTimeEvent extends  BaseEvent<Object>{

    }

    public static class IntentPushEvent extends BaseEvent<Object>{
        /**
         * Declared with the raw Class type and set by no constructor, so it is null until
         * assigned.
         */
        public Class subscriberClass; //用于标识应该赋予哪个fragment
    }

    public static class QuestionOperatedEvent extends BaseEvent<Object>{
        public QuestionOperatedEvent(){

        }
        /**
         * The question goes into the inherited data field, which is typed Object here, so getData
         * hands it back as Object and a receiver must cast it to Question.
         */
        public QuestionOperatedEvent(Question question){
            this.data = question;
        }
    }

    public static class ForceStopRecordEvent extends BaseEvent<Object>{

    }

    public static class StartAutoPlayEvent extends  BaseEvent<Object>{

    }

    /**
     * auto play complete event.
     */
    public static class AutoPlayCompleteEvent extends BaseEvent<Object>{

    }

    public static class ChildPagerChangedEvent extends BaseEvent<Object>{

    }

    /**
     * send to subscribers when itemfrag load finished.
     */
    public static class ItemFragLoadFinishedEvent extends BaseEvent<Object>{

    }

    /**
     * 刷新评测
     */
    public static class RefreshEvaluationEvent extends BaseEvent<Object>{

    }

    /**
     * 更新日志红点状态
     */
    public static class ChangeLogRedDotEvent extends BaseEvent<Object>{
        /**
         * The boolean is autoboxed to a Boolean and stored in data; with no no-argument
         * constructor, a hint value is always required.
         */
        public ChangeLogRedDotEvent(boolean hint){
            this.data = hint;
        }
    }

    public static class HwPreviewFinishDialogEvent extends BaseEvent<Object>{
    }

    public static class PKMatchSuccessEvent extends BaseEvent<Object>{

    }

    public static class PKMatchErrorEvent extends BaseEvent<Object>{

    }

    public static class PKGameCountDownEvent extends BaseEvent<Object>{

    }

    public static class StopVideoEvent extends BaseEvent<Object>{

    }

    //视频进度条拖动结束, data为拖到的位置(毫秒)
    public static class VideoSeekBarEvent extends BaseEvent<Object>{
        /**
         * Carries the view being dragged alongside the position kept in data, so a receiver can
         * act on that specific view.
         */
        public VideoView videoView;
        public VideoSeekBarEvent(VideoView videoView){
            this.videoView = videoView;
        }
    }

    public static class VideoSelectFinishEvent extends BaseEvent<Object>{
        public String path;
        public VideoSelectFinishEvent(String path){
            this.path = path;
        }
    }

    public static class ClassroomStatusUpdateEvent extends BaseEvent<Object>{

    }

    public static class EventUpdateEvent extends BaseEvent<Object>{

    }

    public static class SkipQuestionEvent extends BaseEvent<Object>{
        public int questionId;
    }

    public static class BookActiveSuccessEvent extends  BaseEvent<Object>{

    }

    public static class RNEvent extends BaseEvent<Object>{
        public String eventName;
        /**
         * Filled together with eventName by the two-argument constructor; the no-argument one
         * leaves both null.
         */
        public BaseVappResponse response;
        public RNEvent(){}
        public RNEvent(String eventName,BaseVappResponse response){
            this.eventName = eventName;
            this.response = response;
        }
    }

    /**
     * Base for every event in this holder; T fixes the type of data, and subclasses declared with
     * Object accept any payload.
     */
    public static class BaseEvent<T>{
        public T data;
        public BaseEvent(T data){
            this.data = data;
        }
        public BaseEvent(){

        }
        public T getData(){
            return data;
        }
        /**
         * Returns the raw BaseEvent type, so a chained call such as new
         * InfoUpdateEvent().setData(info) yields a BaseEvent and needs a cast to get the subclass
         * back.
         */
        public BaseEvent setData(T data){
            this.data = data;
            return this;
        }
        /**
         * Passes this to JsonUtil, so the runtime subclass instance with its extra fields is what
         * gets handed over; any exception is swallowed and null returned, so callers must check
         * for null.
         */
        public String toJsonString(){
            try {
                return JsonUtil.obj2JsonStr(this);
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * A null json returns null before JsonUtil is called, and a parse exception also yields
         * null, so null covers both cases; clazz picks the type requested, for example
         * PayFailEvent.class with a JSON string asks JsonUtil for a PayFailEvent.
         */
        public static BaseEvent CreateFromJsonString(String json, Class<? extends BaseEvent> clazz) {
            if (json == null)
                return null;
            try {
                return JsonUtil.jsonStr2Obj(json,clazz);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
