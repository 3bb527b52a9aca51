package com.u17173.easy.cybi.event;

/**
 * Overseas events. In the implementation every call waits until init completes, success flags are
 * written as "1" or "0", and onGameEvent uses the event name as the event code.
 */
public interface OverseasEventTracker extends EventTracker {

    /**
     * Game event.
     *
     * @param name Event name.
     */
    void onGameEvent(String name);

    /**
     * Bind third account event.
     *
     * @param uid User id.
     * @param success Action success or not.
     * @param platform Login platform.
     * @param thirdUid User id by third party.
     * @param thirdName Nick name by third party.
     * @param thirdEmail Email by third party.
     * @param thirdGender Gender by third party.
     * @param thirdAgeRange Age range by third party.
     */
    void onBindThirdAccount(String uid, boolean success, String platform, String thirdUid,
        String thirdName, String thirdEmail, String thirdGender, String thirdAgeRange);

    /**
     * Unbind third account event.
     *
     * @param uid User id.
     * @param success Action success or not.
     * @param platform Login platform.
     * @param thirdUid User id by third party.
     */
    void onUnBindThirdAccount(String uid, boolean success, String platform, String thirdUid);

    /**
     * Switch third account event.
     *
     * @param uid User id.
     * @param success Action success or not.
     * @param platform Login platform.
     */
    void onSwitchThirdAccount(String uid, boolean success, String platform);

    /**
     * Page event.
     *
     * @param pageName Page name.
     * @param action Page action.
     * @param email Email.
     * @param error Error message.
     */
    void onPage(String pageName, String action, String email, String error);
}
