package com.zalrozo.codelib;

/**
 * Static entry point for lock and device calls. Every method hands its arguments, in the same
 * order and unchanged, to the MainApi1 method of the same name and returns that String as is. No
 * argument is checked here, so null, empty or out-of-range values reach MainApi1 exactly as
 * passed, and any exception it throws propagates to the caller.
 */
public class MainApi {

    /**
     * Public but holds no state; every member is static, so an instance adds nothing.
     */
    public MainApi() {
    }

    public static String initializeTheDevice(String accessToken, String deviceId, String domainId, String deviceSn) {
        return MainApi1.initializeTheDevice(accessToken, deviceId, domainId, deviceSn);
    }

    public static String resetkeySdk(String token, String id, String domainId, String lockSn, String data) {
        return MainApi1.resetkeySdk(token, id, domainId, lockSn, data);
    }

    public static String setBindkeySdk(String accessToken, String deviceId, String domainId, String data) {
        return MainApi1.setBindkeySdk(accessToken, deviceId, domainId, data);
    }

    public static String deleteBindkeySdk(String accessToken, String deviceId, String domainId, String data) {
        return MainApi1.deleteBindkeySdk(accessToken, deviceId, domainId, data);
    }

    public static String deleteLockRecordsSdk(String accessToken, String deviceId, String domainId, String data) {
        return MainApi1.deleteLockRecordsSdk(accessToken, deviceId, domainId, data);
    }

    /**
     * Unlike deleteLockRecordsSdk above, this takes no domainId; only token, id and data are
     * forwarded.
     */
    public static String deleteLockRecords(String token, String id, String data) {
        return MainApi1.deleteLockRecords(token, id, data);
    }

    public static String getLockRecordsNewSdk(String accessToken, String deviceId, String domainId, int pageSize, int startTime, int maxId, String data) {
        return MainApi1.getLockRecordsNewSdk(accessToken, deviceId, domainId, pageSize, startTime, maxId, data);
    }

    /**
     * Same parameters as getLockRecordsNew_V2 below, but each forwards to its own MainApi1 method,
     * so the two are not interchangeable by signature alone.
     */
    public static String getLockRecordsNew(String token, String deviceId, String domainId, int pageSize, int startTime, int maxId) {
        return MainApi1.getLockRecordsNew(token, deviceId, domainId, pageSize, startTime, maxId);
    }

    public static String getLockRecordsNew_V2(String token, String deviceId, String domainId, int pageSize, int startTime, int maxId) {
        return MainApi1.getLockRecordsNew_V2(token, deviceId, domainId, pageSize, startTime, maxId);
    }

    public static String updateLockRecordsNumberSdk(String accessToken, String deviceId, String domainId, int recordId, int maxId, String data) {
        return MainApi1.updateLockRecordsNumberSdk(accessToken, deviceId, domainId, recordId, maxId, data);
    }

    /**
     * The int arguments are minId then maxId, while updateLockRecordsNumberSdk takes recordId then
     * maxId.
     */
    public static String updateLockRecordsNumber(String token, String id, String domainId, int minId, int maxId) {
        return MainApi1.updateLockRecordsNumber(token, id, domainId, minId, maxId);
    }

    public static String resetPosition(String token, String id, String domainId) {
        return MainApi1.resetPosition(token, id, domainId);
    }

    public static String resetPositionSdk(String accessToken, String deviceId, String domainId) {
        return MainApi1.resetPositionSdk(accessToken, deviceId, domainId);
    }

    public static String updateTongueTime(String token, String id, String domainId, String changeType, int time, int minTime) {
        return MainApi1.updateTongueTime(token, id, domainId, changeType, time, minTime);
    }

    /**
     * Takes a single time value, while updateTongueTime also takes changeType and minTime.
     */
    public static String updateTongueTimeSdk(String accessToken, String deviceId, String domainId, int time) {
        return MainApi1.updateTongueTimeSdk(accessToken, deviceId, domainId, time);
    }

    public static String upgrade(String token, int valueType, String id, String data) {
        return MainApi1.upgrade(token, valueType, id, data);
    }

    /**
     * Overload without id: null is forwarded in the id position, so MainApi1.upgrade receives
     * (token, valueType, null, data).
     */
    public static String upgrade(String token, int valueType, String data) {
        return MainApi1.upgrade(token, valueType, null, data);
    }

    /**
     * Full form: domainId is the second-to-last argument, and the shorter overload below fills
     * that slot with null.
     */
    public static String configLockSdk(String accessToken, String deviceId, int maxInt, int minInt, long maxInt3, int minInt2, long period, int unit, long minInt4, String domainId, String lockSn) {
        return MainApi1.configLockSdk(accessToken, deviceId, maxInt, minInt, maxInt3, minInt2, period, unit, minInt4, domainId, lockSn);
    }

    /**
     * Overload without domainId: null goes into the domainId slot just before lockSn, and all
     * numeric arguments keep their order.
     */
    public static String configLockSdk(String accessToken, String deviceId, int maxInt, int minInt, long maxInt3, int minInt2, long period, int unit, long minInt4, String lockSn) {
        return MainApi1.configLockSdk(accessToken, deviceId, maxInt, minInt, maxInt3, minInt2, period, unit, minInt4, null, lockSn);
    }

    public static String configLock(String accessToken, String deviceId, String domainId, String power, int minInt, int maxInt, long startTime, int mode, long endTime, long period, int unit) {
        return MainApi1.configLock(accessToken, deviceId, domainId, power, minInt, maxInt, startTime, mode, endTime, period, unit);
    }

    public static String lockOperationSdk(String accessToken, String deviceId, int channel, String action, String action2) {
        return MainApi1.lockOperationSdk(accessToken, deviceId, channel, action, action2);
    }

    /**
     * Four-argument form: null goes into the action position and the caller's action is forwarded
     * as action2. For example, lockOperationSdk(t, d, 1, "x") becomes MainApi1.lockOperationSdk(t,
     * d, 1, null, "x").
     */
    public static String lockOperationSdk(String accessToken, String deviceId, int channel, String action) {
        return MainApi1.lockOperationSdk(accessToken, deviceId, channel, null, action);
    }

    /**
     * domainId comes before deviceId here, the reverse of most methods in this class, and is
     * forwarded in that same order.
     */
    public static String lockOperation(String token, String domainId, String deviceId, String timeNew, int mode, long maxInt4) {
        return MainApi1.lockOperation(token, domainId, deviceId, timeNew, mode, maxInt4);
    }

    /**
     * The first argument is an int, not the token; the token comes second.
     */
    public static String lockOperation_wifi(int maxInt, String token, String domainId, String id, int maxInt3) {
        return MainApi1.lockOperation_wifi(maxInt, token, domainId, id, maxInt3);
    }

    /**
     * domainId is a long here, unlike the String domainId used elsewhere in this class.
     */
    public static String setLocalTimeSdk(String accessToken, String deviceId, long domainId, String time, String timeInfo) {
        return MainApi1.setLocalTimeSdk(accessToken, deviceId, domainId, time, timeInfo);
    }

    /**
     * Overload without time: null is forwarded as time and timeInfo stays last.
     */
    public static String setLocalTimeSdk(String accessToken, String deviceId, long domainId, String timeInfo) {
        return MainApi1.setLocalTimeSdk(accessToken, deviceId, domainId, null, timeInfo);
    }

    public static String setLocalTime(String token, String id, String domainId, long time) {
        return MainApi1.setLocalTime(token, id, domainId, time);
    }

    public static String getLockRecordsSdk(String accessToken, String deviceId, String domainId, String action2) {
        return MainApi1.getLockRecordsSdk(accessToken, deviceId, domainId, action2);
    }

    /**
     * Overload without domainId: null is forwarded in its place and action2 stays last.
     */
    public static String getLockRecordsSdk(String accessToken, String deviceId, String action2) {
        return MainApi1.getLockRecordsSdk(accessToken, deviceId, null, action2);
    }

    public static String getLockRecords(String token, String id, String domainId) {
        return MainApi1.getLockRecords(token, id, domainId);
    }

    public static String getLockTime(String accessToken, String deviceId, String domainId, String domain2) {
        return MainApi1.getLockTime(accessToken, deviceId, domainId, domain2);
    }

    public static String getLockPwdModel(String token, String id, String domainId) {
        return MainApi1.getLockPwdModel(token, id, domainId);
    }

    public static String getLockPwdModelSdk(String accessToken, String deviceId, String domainId) {
        return MainApi1.getLockPwdModelSdk(accessToken, deviceId, domainId);
    }

    public static String getLockConfigurationInfo(String token, String id, String domainId) {
        return MainApi1.getLockConfigurationInfo(token, id, domainId);
    }

    public static String getLockConfigurationInfoSdk(String accessToken, String deviceId, String domainId) {
        return MainApi1.getLockConfigurationInfoSdk(accessToken, deviceId, domainId);
    }

    /**
     * Argument order is token, domainId, id, lockSn.
     */
    public static String changeStateBeforUpgradeLock(String token, String domainId, String id, String lockSn) {
        return MainApi1.changeStateBeforUpgradeLock(token, domainId, id, lockSn);
    }

    /**
     * The three-argument form shifts positions: deviceId is forwarded in the domainId slot of the
     * four-argument call, and null in the id slot. For example, (t, "D1", "S1") becomes (t, "D1",
     * null, "S1").
     */
    public static String changeStateBeforUpgradeLock(String token, String deviceId, String lockSn) {
        return MainApi1.changeStateBeforUpgradeLock(token, deviceId, null, lockSn);
    }

    public static String getSnFromSnInfo(String token, String lockSn) {
        return MainApi1.getSnFromSnInfo(token, lockSn);
    }

    public static String getLockTypeFromSnInfo(String token, String lockSn) {
        return MainApi1.getLockTypeFromSnInfo(token, lockSn);
    }

    public static String createDayKey(String token, long startTime, String lockSn) {
        return MainApi1.createDayKey(token, startTime, lockSn);
    }

    public static String createTempKey(String token, String lockSn) {
        return MainApi1.createTempKey(token, lockSn);
    }

    /**
     * domainId precedes id here, as in lockOperation.
     */
    public static String fingerPrintDeviceConnectLock(String token, String domainId, String id, String connectKey, String powerInfo, String action) {
        return MainApi1.fingerPrintDeviceConnectLock(token, domainId, id, connectKey, powerInfo, action);
    }

    public static String fingerPrintDeviceDisconnectLock(String token, String domainId, String disconnectKey) {
        return MainApi1.fingerPrintDeviceDisconnectLock(token, domainId, disconnectKey);
    }

    /**
     * Takes no id or action, unlike the non-Sdk form; domain2 sits in the third position.
     */
    public static String fingerPrintDeviceConnectLockSdk(String accessToken, String domainId, String domain2, String connectKey, String powerInfo) {
        return MainApi1.fingerPrintDeviceConnectLockSdk(accessToken, domainId, domain2, connectKey, powerInfo);
    }

    public static String fingerPrintDeviceDisconnectLockSdk(String accessToken, String domainId, String disconnectKey) {
        return MainApi1.fingerPrintDeviceDisconnectLockSdk(accessToken, domainId, disconnectKey);
    }

    /**
     * minMTU and maxMTU are Strings and are forwarded without any conversion.
     */
    public static String keyboardDeviceConnectLock(String accessToken, String deviceId, String domainId, String minMTU, String maxMTU, String powerInfo) {
        return MainApi1.keyboardDeviceConnectLock(accessToken, deviceId, domainId, minMTU, maxMTU, powerInfo);
    }

    public static String registeFingerPrint(String accessToken, String deviceId, String domainId) {
        return MainApi1.registeFingerPrint(accessToken, deviceId, domainId);
    }

    /**
     * maxInt is forwarded before minInt; keep that order when calling.
     */
    public static String deleteFingerPrint(String accessToken, String deviceId, String domainId, int maxInt, int minInt) {
        return MainApi1.deleteFingerPrint(accessToken, deviceId, domainId, maxInt, minInt);
    }

    public static String getFingerPrintDistribution(String accessToken, String deviceId, String domainId) {
        return MainApi1.getFingerPrintDistribution(accessToken, deviceId, domainId);
    }

    public static String registeFingerPrintSdk(String accessToken, String deviceId, String domainId) {
        return MainApi1.registeFingerPrintSdk(accessToken, deviceId, domainId);
    }

    public static String deleteFingerPrintSdk(String accessToken, String deviceId, String domainId, int maxInt, int minInt) {
        return MainApi1.deleteFingerPrintSdk(accessToken, deviceId, domainId, maxInt, minInt);
    }

    public static String getFingerPrintDistributionSdk(String accessToken, String deviceId, String domainId) {
        return MainApi1.getFingerPrintDistributionSdk(accessToken, deviceId, domainId);
    }

    public static String getLockBoxRecords(String token) {
        return MainApi1.getLockBoxRecords(token);
    }

    /**
     * The Sdk variant below has an identical signature but calls a separate MainApi1 method;
     * nothing here routes one to the other.
     */
    public static String addpassword(String accessToken, String deviceId, String domainId, int minInt, String power, long period, long maxInt2, int minInt2) {
        return MainApi1.addpassword(accessToken, deviceId, domainId, minInt, power, period, maxInt2, minInt2);
    }

    public static String addpasswordSdk(String accessToken, String deviceId, String domainId, int minInt, String power, long period, long maxInt2, int minInt2) {
        return MainApi1.addpasswordSdk(accessToken, deviceId, domainId, minInt, power, period, maxInt2, minInt2);
    }

    public static String deletepassword(String accessToken, String deviceId, String domainId, int minInt, int minInt2) {
        return MainApi1.deletepassword(accessToken, deviceId, domainId, minInt, minInt2);
    }

    public static String deletepasswordSdk(String accessToken, String deviceId, String domainId, int minInt, int minInt2) {
        return MainApi1.deletepasswordSdk(accessToken, deviceId, domainId, minInt, minInt2);
    }

    public static String getpasswordDistributionmap(String accessToken, String deviceId, String domainId) {
        return MainApi1.getpasswordDistributionmap(accessToken, deviceId, domainId);
    }

    public static String syncPwdTime(String accessToken, String deviceId, String domainId, String data) {
        return MainApi1.syncPwdTime(accessToken, deviceId, domainId, data);
    }

    public static String syncPwdTimeSdk(String accessToken, String deviceId, String domainId, String data) {
        return MainApi1.syncPwdTimeSdk(accessToken, deviceId, domainId, data);
    }

    public static String tuisongConnectGateway(String accessToken, String deviceId, String domainId, String data) {
        return MainApi1.tuisongConnectGateway(accessToken, deviceId, domainId, data);
    }

    public static String tuisongDisconnectGateway(String accessToken, String deviceId, String domainId, String data) {
        return MainApi1.tuisongDisconnectGateway(accessToken, deviceId, domainId, data);
    }

    public static String getMCardNo(String accessToken, String deviceId, String domainId) {
        return MainApi1.getMCardNo(accessToken, deviceId, domainId);
    }

    public static String getMCardNoRecord(String accessToken, String deviceId, String domainId, String data, int maxInt) {
        return MainApi1.getMCardNoRecord(accessToken, deviceId, domainId, data, maxInt);
    }

    public static String disableMCard(String accessToken, String deviceId, String domainId, String data) {
        return MainApi1.disableMCard(accessToken, deviceId, domainId, data);
    }

    public static String nodisableMCard(String accessToken, String deviceId, String domainId, String data) {
        return MainApi1.nodisableMCard(accessToken, deviceId, domainId, data);
    }

    public static String getDisabledCards(String accessToken, String deviceId, String domainId) {
        return MainApi1.getDisabledCards(accessToken, deviceId, domainId);
    }

    public static String resetMCard(String accessToken, String deviceId, String domainId, String data) {
        return MainApi1.resetMCard(accessToken, deviceId, domainId, data);
    }

    /**
     * Nine arguments are forwarded by position, with the two longs, time then period, between data
     * and data1. Reordering the String arguments still compiles but changes what each slot
     * carries.
     */
    public static String writeMCard(String accessToken, String deviceId, String domainId, String data, long time, long period, String data1, String domainId2, String data2) {
        return MainApi1.writeMCard(accessToken, deviceId, domainId, data, time, period, data1, domainId2, data2);
    }

    public static String deleteDeviceOfMCard(String accessToken, String deviceId, String domainId, String data, String domainId2, String data2) {
        return MainApi1.deleteDeviceOfMCard(accessToken, deviceId, domainId, data, domainId2, data2);
    }

    public static String setCardMode(String accessToken, String deviceId, String domainId, int maxInt) {
        return MainApi1.setCardMode(accessToken, deviceId, domainId, maxInt);
    }

    public static String clearAllDisabledCards(String accessToken, String deviceId, String domainId) {
        return MainApi1.clearAllDisabledCards(accessToken, deviceId, domainId);
    }

    public static String SetWifiSSIDAndPassWord(String accessToken, String deviceId, String domainId, int minInt, String data, String connectKey) {
        return MainApi1.SetWifiSSIDAndPassWord(accessToken, deviceId, domainId, minInt, data, connectKey);
    }

    public static String SetConfigMQTTServer(String accessToken, String deviceId, String domainId, String data, String domainId2, String data2) {
        return MainApi1.SetConfigMQTTServer(accessToken, deviceId, domainId, data, domainId2, data2);
    }

    public static String getRecordV4Count(String accessToken, String deviceId, String domainId, String data) {
        return MainApi1.getRecordV4Count(accessToken, deviceId, domainId, data);
    }

    public static String getRecordV4List(String accessToken, String deviceId, String domainId, String data, int maxInt, int minInt) {
        return MainApi1.getRecordV4List(accessToken, deviceId, domainId, data, maxInt, minInt);
    }

    /**
     * maxInt3 is a long and follows data, and minInt2 is the last argument.
     */
    public static String lockOperationV6(String accessToken, String deviceId, String domainId, String domain2, int maxInt, int minInt, String data, long maxInt3, int minInt2) {
        return MainApi1.lockOperationV6(accessToken, deviceId, domainId, domain2, maxInt, minInt, data, maxInt3, minInt2);
    }

    /**
     * The trailing token is separate from accessToken, and both are forwarded.
     */
    public static String BingTokenSN(String accessToken, String deviceId, String domainId, String data, String domain2, String token) {
        return MainApi1.BingTokenSN(accessToken, deviceId, domainId, data, domain2, token);
    }

    public static String DeleteTokenSN(String accessToken, String deviceId, String domainId, String data, String domain2) {
        return MainApi1.DeleteTokenSN(accessToken, deviceId, domainId, data, domain2);
    }

    public static String getBindTokenSN(String accessToken, String deviceId, String domainId, String data) {
        return MainApi1.getBindTokenSN(accessToken, deviceId, domainId, data);
    }

    public static String deleteDeviceAccessories(String accessToken, String deviceId, String domainId, String data, String domain2) {
        return MainApi1.deleteDeviceAccessories(accessToken, deviceId, domainId, data, domain2);
    }

    public static String getDeviceAccessories(String accessToken, String deviceId, String domainId, String data) {
        return MainApi1.getDeviceAccessories(accessToken, deviceId, domainId, data);
    }

    public static String setDeviceAccessories(String accessToken, String deviceId, String domainId, String data, String domain2) {
        return MainApi1.setDeviceAccessories(accessToken, deviceId, domainId, data, domain2);
    }

    public static String DeviceRestoreFactory(String accessToken, String deviceId, String domainId, String data) {
        return MainApi1.DeviceRestoreFactory(accessToken, deviceId, domainId, data);
    }
}
