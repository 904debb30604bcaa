package app.stream;

/**
 * AudioEngine音频接口
 */
public interface AudioEngine {

    /**
     * 添加房间状态监听
     * @param roomId
     * @param listener
     */
    void addListener(String roomId,Engine.RoomListener listener);

    /**
     * 移除房间状态监听
     * @param roomId
     * @param listener
     */
    void removeListener(String roomId,Engine.RoomListener listener);

    /**
     *
     * 监听流状态（订阅状态，错误等）
     *
     * @param roomId
     * @param streamId
     * @param listener
     * @return
     */

    boolean addFrameListener(String roomId,String streamId,Engine.PlayStreamListener listener);

    /**
     * 移除订阅与监听
     * @param roomId
     * @param streamId
     * @param listener
     */
    boolean removeFrameListener(String roomId,String streamId,Engine.PlayStreamListener listener);

    /**
     * 绑定
     * @param streamId
     * @param contextRole
     */
    void bindStream(String streamId,String contextRole);

    /**
     * 解绑
     * @param streamId
     * @param contextRole
     */
    void unbindStream(String streamId,String contextRole);

    /**
     * 发送控制信息
     * @param msg
     * @param receiveId
     */
    void sendControl(String msg,String receiveId);

    /**
     * Takes the same roomId and receiveStreamId form as the room and frame listener methods.
     */
    void addSubscriber(String roomId, String receiveStreamId, Engine.ControlDataListener listener);

    /**
     * 监听房间扬声器状态
     * @param listener 监听回调
     */
    void addRoomListener(Engine.SoundLevelListener listener);

    /**
     * 移除房间扬声器状态监听
     * @param listener 监听回调
     */
    void removeRoomListener(Engine.SoundLevelListener listener);


    /**
     * One flag covers both directions. There is no separate disable method.
     */
    void enableAudioCaptureDevice(boolean enable);


    /**
     * The flag is named enable; which value silences the microphone is up to the implementation.
     */
    void muteMicrophone(boolean enable);

    /**
     * 通过streamId，控制接收流的音频
     *
     * @param streamId
     * @param mute
     */
    void mutePlayStreamAudio(String streamId, boolean mute);

    /**
     * 控制扬声器输出
     *
     * @param mute
     */
    void muteSpeaker(boolean mute);

    /**
     * The range of volume is set by the implementation; no bound is checked here.
     */
    void setCaptureVolume(int volume);

    void setPlayVolume(String streamID, int volume);

    /**
     * Pairs with stopAudioSpectrumMonitor, as startSoundLevelMonitor pairs with
     * stopSoundLevelMonitor.
     */
    void startAudioSpectrumMonitor();

    void stopAudioSpectrumMonitor();

    void startSoundLevelMonitor();

    void stopSoundLevelMonitor();

    /**
     * type selects which monitor feeds the listener. removeStreamListener takes the same three
     * arguments.
     */
    void addStreamListener(String streamID, String type, AudioMonitorListener listener);

    void removeStreamListener(String streamID, String type, AudioMonitorListener listener);

    /**
     * 音频回调
     */
    interface AudioMonitorListener {
        /**
         * Every callback carries streamID, so one listener can serve several streams.
         */
        void onSoundLevel(String streamID, int soundLevel);

        void onVolume(String streamID, int volume);

        void onSpectrum(String streamID, int spectrum);
    }


}
