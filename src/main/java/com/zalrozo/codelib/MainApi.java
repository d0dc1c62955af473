/*
 * Gives callers a set of static entry points, each of which calls the MainApi1 method of the same
 * name and returns its String result unchanged. Every call keeps the caller's argument order. The
 * shorter overloads of upgrade, configLockSdk, lockOperationSdk, setLocalTimeSdk,
 * getLockRecordsSdk and changeStateBeforUpgradeLock add null in the mainKey slot. No fields are
 * kept, so calls share no state here and need no set order. Many operations come in pairs: a form
 * taking keys such as mainKey with snKey, sn or encrypt_codekey, and an Sdk-suffixed form built
 * around data and recommendKey.
 */
package com.zalrozo.codelib;

public class MainApi {

    /**
     * All methods are static, so no instance is needed, and constructing one does nothing.
     */
    public MainApi() {
    }

    /**
     * Takes both snkey and sn alongside mainKey; all four are Strings, so a swapped pair still
     * compiles and reaches MainApi1 in the wrong slots.
     */
    public static String initializeTheDevice(String advString, String mainKey, String snkey, String sn) {
        return MainApi1.initializeTheDevice(advString, mainKey, snkey, sn);
    }

    /**
     * mainKey precedes newMainKey in both this signature and the forwarded call; as all five
     * parameters are Strings, the compiler cannot catch the two being swapped.
     */
    public static String resetkeySdk(String advString, String data, String mainKey, String newMainKey, String recommendKey) {
        return MainApi1.resetkeySdk(advString, data, mainKey, newMainKey, recommendKey);
    }

    /**
     * Same parameter list as deleteBindkeySdk below; only the method name decides which MainApi1
     * call runs.
     */
    public static String setBindkeySdk(String advString, String data, String mainKey, String recommendKey) {
        return MainApi1.setBindkeySdk(advString, data, mainKey, recommendKey);
    }

    public static String deleteBindkeySdk(String advString, String data, String mainKey, String recommendKey) {
        return MainApi1.deleteBindkeySdk(advString, data, mainKey, recommendKey);
    }

    public static String deleteLockRecordsSdk(String advString, String data, String mainKey, String recommendKey) {
        return MainApi1.deleteLockRecordsSdk(advString, data, mainKey, recommendKey);
    }

    /**
     * Unlike deleteLockRecordsSdk above, this takes no data or recommendKey; only advString,
     * mainKey and snkey are forwarded.
     */
    public static String deleteLockRecords(String advString, String mainKey, String snkey) {
        return MainApi1.deleteLockRecords(advString, mainKey, snkey);
    }

    /**
     * type, start and end go through with no check here, so a start above end, or negative values,
     * reach MainApi1 as given.
     */
    public static String getLockRecordsNewSdk(String advString, String data, String mainKey, int type, int start, int end, String recommendKey) {
        return MainApi1.getLockRecordsNewSdk(advString, data, mainKey, type, start, end, recommendKey);
    }

    /**
     * getLockRecordsNew_V2 below has the identical parameter list but calls a separate MainApi1
     * method, so switching between them changes only the routine that runs.
     */
    public static String getLockRecordsNew(String advString, String mainKey, String snkey, int type, int start, int end) {
        return MainApi1.getLockRecordsNew(advString, mainKey, snkey, type, start, end);
    }

    public static String getLockRecordsNew_V2(String advString, String mainKey, String snkey, int type, int start, int end) {
        return MainApi1.getLockRecordsNew_V2(advString, mainKey, snkey, type, start, end);
    }

    /**
     * Laid out like getLockRecordsNewSdk, with one int number in place of start and end.
     */
    public static String updateLockRecordsNumberSdk(String advString, String data, String mainKey, int type, int number, String recommendKey) {
        return MainApi1.updateLockRecordsNumberSdk(advString, data, mainKey, type, number, recommendKey);
    }

    /**
     * Key-based counterpart: snkey replaces data, recommendKey is dropped, and type still comes
     * before number.
     */
    public static String updateLockRecordsNumber(String advString, String mainKey, String snkey, int type, int number) {
        return MainApi1.updateLockRecordsNumber(advString, mainKey, snkey, type, number);
    }

    /**
     * The second argument is signStr rather than mainKey, unlike the neighbouring key-based forms.
     */
    public static String resetPosition(String advString, String signStr, String snkey) {
        return MainApi1.resetPosition(advString, signStr, snkey);
    }

    /**
     * Needs no mainKey at all and has no overload; only advString, data and recommendKey are
     * forwarded.
     */
    public static String resetPositionSdk(String advString, String data, String recommendKey) {
        return MainApi1.resetPositionSdk(advString, data, recommendKey);
    }

    /**
     * tongueTime and rotationTime are adjacent ints, so passing them in reverse compiles and is
     * forwarded reversed.
     */
    public static String updateTongueTime(String advString, String mainKey, String sn, String encrypt_codekey, int tongueTime, int rotationTime) {
        return MainApi1.updateTongueTime(advString, mainKey, sn, encrypt_codekey, tongueTime, rotationTime);
    }

    /**
     * Takes a single tongueTime, while updateTongueTime also takes encrypt_codekey and
     * rotationTime.
     */
    public static String updateTongueTimeSdk(String advString, String data, String recommendKey, int tongueTime) {
        return MainApi1.updateTongueTimeSdk(advString, data, recommendKey, tongueTime);
    }

    /**
     * Takes no advString; the int events sits between data and mainKey.
     */
    public static String upgrade(String data, int events, String mainKey, String recommendKey) {
        return MainApi1.upgrade(data, events, mainKey, recommendKey);
    }

    /**
     * Overload without mainKey: null is forwarded in the mainKey position, so MainApi1.upgrade
     * receives (data, events, null, recommendKey).
     */
    public static String upgrade(String data, int events, String recommendKey) {
        return MainApi1.upgrade(data, events, null, recommendKey);
    }

    /**
     * Full form: mainKey is the second-to-last argument, and the shorter overload below fills
     * that slot with null.
     */
    public static String configLockSdk(String advString, String data, int openPosition, int closes, long times, int magnetically, long time, int rotation, long currentStamp, String mainKey, String recommendKey) {
        return MainApi1.configLockSdk(advString, data, openPosition, closes, times, magnetically, time, rotation, currentStamp, mainKey, recommendKey);
    }

    /**
     * Overload without mainKey: null goes into the mainKey slot just before recommendKey, and all
     * numeric arguments keep their order.
     */
    public static String configLockSdk(String advString, String data, int openPosition, int closes, long times, int magnetically, long time, int rotation, long currentStamp, String recommendKey) {
        return MainApi1.configLockSdk(advString, data, openPosition, closes, times, magnetically, time, rotation, currentStamp, null, recommendKey);
    }

    /**
     * currentStamp is taken and forwarded before rotation here, while configLockSdk takes rotation
     * before currentStamp; the key arguments also differ, sn and encrypt_codekey in place of data
     * and recommendKey.
     */
    public static String configLock(String advString, String mainKey, String sn, String encrypt_codekey, int openPosition, int closes, long times, int magnetically, long time, long currentStamp, int rotation) {
        return MainApi1.configLock(advString, mainKey, sn, encrypt_codekey, openPosition, closes, times, magnetically, time, currentStamp, rotation);
    }

    /**
     * Both mainKey and recommendKey are forwarded; the four-argument overload below is the form
     * that drops mainKey.
     */
    public static String lockOperationSdk(String adv, String data, int operation, String mainKey, String recommendKey) {
        return MainApi1.lockOperationSdk(adv, data, operation, mainKey, recommendKey);
    }

    /**
     * Four-argument form: null goes into the mainKey position and the caller's recommendKey is
     * forwarded last. For example, lockOperationSdk(t, d, 1, "x") becomes
     * MainApi1.lockOperationSdk(t, d, 1, null, "x").
     */
    public static String lockOperationSdk(String adv, String data, int operation, String recommendKey) {
        return MainApi1.lockOperationSdk(adv, data, operation, null, recommendKey);
    }

    /**
     * Adds a long time after operation, which neither lockOperationSdk form takes.
     */
    public static String lockOperation(String adv, String mainKey, String sn, String encrypt_codekey, int operation, long time) {
        return MainApi1.lockOperation(adv, mainKey, sn, encrypt_codekey, operation, time);
    }

    /**
     * The first argument is an int, lockEvents; mainKey comes second.
     */
    public static String lockOperation_wifi(int lockEvents, String mainKey, String sn, String encrypt_codekey, int operation) {
        return MainApi1.lockOperation_wifi(lockEvents, mainKey, sn, encrypt_codekey, operation);
    }

    /**
     * timestamp is a long placed before the two keys, and the overload below keeps that position.
     */
    public static String setLocalTimeSdk(String advString, String data, long timestamp, String mainKey, String recommendKey) {
        return MainApi1.setLocalTimeSdk(advString, data, timestamp, mainKey, recommendKey);
    }

    /**
     * Overload without mainKey: null is forwarded as mainKey and recommendKey stays last.
     */
    public static String setLocalTimeSdk(String advString, String data, long timestamp, String recommendKey) {
        return MainApi1.setLocalTimeSdk(advString, data, timestamp, null, recommendKey);
    }

    /**
     * Takes no sn: only mainKey and encrypt_codekey accompany adv and the long time.
     */
    public static String setLocalTime(String adv, String mainKey, String encrypt_codekey, long time) {
        return MainApi1.setLocalTime(adv, mainKey, encrypt_codekey, time);
    }

    public static String getLockRecordsSdk(String adv, String data, String mainKey, String recommendKey) {
        return MainApi1.getLockRecordsSdk(adv, data, mainKey, recommendKey);
    }

    /**
     * Overload without mainKey: null is forwarded in its place and recommendKey stays last.
     */
    public static String getLockRecordsSdk(String adv, String data, String recommendKey) {
        return MainApi1.getLockRecordsSdk(adv, data, null, recommendKey);
    }

    /**
     * Three-String key form of getLockRecordsSdk, passing encrypt_codekey where the Sdk forms pass
     * data and recommendKey.
     */
    public static String getLockRecords(String adv, String mainKey, String encrypt_codekey) {
        return MainApi1.getLockRecords(adv, mainKey, encrypt_codekey);
    }

    /**
     * Unlike the neighbouring Sdk methods that take mainKey, this one has no overload omitting it,
     * so callers must always supply the mainKey argument, even if null.
     */
    public static String getLockTime(String adv, String data, String mainKey, String recommendKey) {
        return MainApi1.getLockTime(adv, data, mainKey, recommendKey);
    }

    /**
     * Key form of getLockPwdModelSdk below, which instead takes data and recommendKey and no
     * mainKey.
     */
    public static String getLockPwdModel(String adv, String mainKey, String encrypt_codekey) {
        return MainApi1.getLockPwdModel(adv, mainKey, encrypt_codekey);
    }

    public static String getLockPwdModelSdk(String adv, String data, String recommendKey) {
        return MainApi1.getLockPwdModelSdk(adv, data, recommendKey);
    }

    /**
     * Same three-String layout as getLockPwdModel, forwarded to its own MainApi1 method.
     */
    public static String getLockConfigurationInfo(String adv, String mainKey, String encrypt_codekey) {
        return MainApi1.getLockConfigurationInfo(adv, mainKey, encrypt_codekey);
    }

    public static String getLockConfigurationInfoSdk(String adv, String data, String recommendKey) {
        return MainApi1.getLockConfigurationInfoSdk(adv, data, recommendKey);
    }

    public static String changeStateBeforUpgradeLock(String adv, String data, String mainKey, String recommendKey) {
        return MainApi1.changeStateBeforUpgradeLock(adv, data, mainKey, recommendKey);
    }

    /**
     * The three-argument form forwards null in the mainKey slot of the four-argument call. For
     * example, (t, "D1", "S1") becomes (t, "D1", null, "S1").
     */
    public static String changeStateBeforUpgradeLock(String adv, String data, String recommendKey) {
        return MainApi1.changeStateBeforUpgradeLock(adv, data, null, recommendKey);
    }

    /**
     * Needs only adv and recommendKey, with no data or mainKey; getLockTypeFromSnInfo below has
     * the same inputs.
     */
    public static String getSnFromSnInfo(String adv, String recommendKey) {
        return MainApi1.getSnFromSnInfo(adv, recommendKey);
    }

    public static String getLockTypeFromSnInfo(String adv, String recommendKey) {
        return MainApi1.getLockTypeFromSnInfo(adv, recommendKey);
    }

    /**
     * Takes no adv string; the long time goes between data and recommendKey.
     */
    public static String createDayKey(String data, long time, String recommendKey) {
        return MainApi1.createDayKey(data, time, recommendKey);
    }

    /**
     * Only data and recommendKey are taken, with no adv string or mainKey.
     */
    public static String createTempKey(String data, String recommendKey) {
        return MainApi1.createTempKey(data, recommendKey);
    }

    /**
     * Six Strings: the unprefixed mainKey and snKey come first, then the w_ set; because all are
     * Strings, order alone keeps them apart.
     */
    public static String fingerPrintDeviceConnectLock(String advStr, String mainKey, String snKey, String w_mainKey, String w_snKey, String w_sn) {
        return MainApi1.fingerPrintDeviceConnectLock(advStr, mainKey, snKey, w_mainKey, w_snKey, w_sn);
    }

    /**
     * Takes only the first three arguments of the connect call; no w_ values are passed.
     */
    public static String fingerPrintDeviceDisconnectLock(String advStr, String mainKey, String snKey) {
        return MainApi1.fingerPrintDeviceDisconnectLock(advStr, mainKey, snKey);
    }

    /**
     * Two data and recommendKey pairs follow advStr, the first pair before the second, with each
     * pair kept adjacent.
     */
    public static String fingerPrintDeviceConnectLockSdk(String advStr, String data, String recommendKey, String data2, String recommendKey2) {
        return MainApi1.fingerPrintDeviceConnectLockSdk(advStr, data, recommendKey, data2, recommendKey2);
    }

    public static String fingerPrintDeviceDisconnectLockSdk(String advStr, String data, String recommendKey) {
        return MainApi1.fingerPrintDeviceDisconnectLockSdk(advStr, data, recommendKey);
    }

    /**
     * Same six-String layout as fingerPrintDeviceConnectLock, with the i_ group first and the m_
     * group after.
     */
    public static String keyboardDeviceConnectLock(String i_advStr, String i_mainKey, String i_snKey, String m_mainKey, String m_snKey, String m_sn) {
        return MainApi1.keyboardDeviceConnectLock(i_advStr, i_mainKey, i_snKey, m_mainKey, m_snKey, m_sn);
    }

    public static String registeFingerPrint(String advStr, String mainKey, String snKey) {
        return MainApi1.registeFingerPrint(advStr, mainKey, snKey);
    }

    /**
     * delType precedes fingerId; both are ints, so a swap compiles.
     */
    public static String deleteFingerPrint(String advStr, String mainKey, String snKey, int delType, int fingerId) {
        return MainApi1.deleteFingerPrint(advStr, mainKey, snKey, delType, fingerId);
    }

    public static String getFingerPrintDistribution(String advStr, String mainKey, String snKey) {
        return MainApi1.getFingerPrintDistribution(advStr, mainKey, snKey);
    }

    public static String registeFingerPrintSdk(String advStr, String data, String recommendKey) {
        return MainApi1.registeFingerPrintSdk(advStr, data, recommendKey);
    }

    public static String deleteFingerPrintSdk(String advStr, String data, String recommendKey, int delType, int fingerId) {
        return MainApi1.deleteFingerPrintSdk(advStr, data, recommendKey, delType, fingerId);
    }

    public static String getFingerPrintDistributionSdk(String advStr, String data, String recommendKey) {
        return MainApi1.getFingerPrintDistributionSdk(advStr, data, recommendKey);
    }

    /**
     * Takes only data, with no key of any kind.
     */
    public static String getLockBoxRecords(String data) {
        return MainApi1.getLockBoxRecords(data);
    }

    /**
     * The Sdk variant below takes the same types but calls a separate MainApi1 method;
     * nothing here routes one to the other.
     */
    public static String addpassword(String advStr, String mainKey, String snKey, int passwordIndex, String passwordOrTake, long starTime, long expiredTime, int passwordType) {
        return MainApi1.addpassword(advStr, mainKey, snKey, passwordIndex, passwordOrTake, starTime, expiredTime, passwordType);
    }

    public static String addpasswordSdk(String advStr, String data, String recommendKey, int passwordIndex, String passwordOrTake, long starTime, long expiredTime, int passwordType) {
        return MainApi1.addpasswordSdk(advStr, data, recommendKey, passwordIndex, passwordOrTake, starTime, expiredTime, passwordType);
    }

    /**
     * passwordIndex comes before passwordType in both this and deletepasswordSdk, and both are
     * ints.
     */
    public static String deletepassword(String advStr, String mainKey, String snKey, int passwordIndex, int passwordType) {
        return MainApi1.deletepassword(advStr, mainKey, snKey, passwordIndex, passwordType);
    }

    public static String deletepasswordSdk(String advStr, String data, String recommendKey, int passwordIndex, int passwordType) {
        return MainApi1.deletepasswordSdk(advStr, data, recommendKey, passwordIndex, passwordType);
    }

    /**
     * Has no Sdk counterpart in this class.
     */
    public static String getpasswordDistributionmap(String advStr, String mainKey, String snKey) {
        return MainApi1.getpasswordDistributionmap(advStr, mainKey, snKey);
    }

    /**
     * timeCode is passed as a String, not a number, in both this and syncPwdTimeSdk.
     */
    public static String syncPwdTime(String advStr, String mainKey, String snKey, String timeCode) {
        return MainApi1.syncPwdTime(advStr, mainKey, snKey, timeCode);
    }

    public static String syncPwdTimeSdk(String advStr, String data, String recommendKey, String timeCode) {
        return MainApi1.syncPwdTimeSdk(advStr, data, recommendKey, timeCode);
    }

    /**
     * tuisongDisconnectGateway below takes the identical four Strings, with wg_sn last in both.
     */
    public static String tuisongConnectGateway(String adv, String mainKey, String encrypt_codekey, String wg_sn) {
        return MainApi1.tuisongConnectGateway(adv, mainKey, encrypt_codekey, wg_sn);
    }

    public static String tuisongDisconnectGateway(String adv, String mainKey, String encrypt_codekey, String wg_sn) {
        return MainApi1.tuisongDisconnectGateway(adv, mainKey, encrypt_codekey, wg_sn);
    }

    /**
     * The MCard methods that follow share advStr, mainKey and snKey as their first three
     * arguments; those taking w_sn put it fourth.
     */
    public static String getMCardNo(String advStr, String mainKey, String snKey) {
        return MainApi1.getMCardNo(advStr, mainKey, snKey);
    }

    /**
     * record is an int appended after w_sn.
     */
    public static String getMCardNoRecord(String advStr, String mainKey, String snKey, String w_sn, int record) {
        return MainApi1.getMCardNoRecord(advStr, mainKey, snKey, w_sn, record);
    }

    public static String disableMCard(String advStr, String mainKey, String snKey, String w_sn) {
        return MainApi1.disableMCard(advStr, mainKey, snKey, w_sn);
    }

    public static String nodisableMCard(String advStr, String mainKey, String snKey, String w_sn) {
        return MainApi1.nodisableMCard(advStr, mainKey, snKey, w_sn);
    }

    public static String getDisabledCards(String advStr, String mainKey, String snKey) {
        return MainApi1.getDisabledCards(advStr, mainKey, snKey);
    }

    public static String resetMCard(String advStr, String mainKey, String snKey, String w_sn) {
        return MainApi1.resetMCard(advStr, mainKey, snKey, w_sn);
    }

    /**
     * Nine arguments are forwarded by position, with the two longs, starTime then endTime, between
     * w_sn and p. Reordering the String arguments still compiles but changes what each slot
     * carries.
     */
    public static String writeMCard(String advStr, String mainKey, String snKey, String w_sn, long starTime, long endTime, String p, String s_snKey, String s_sn) {
        return MainApi1.writeMCard(advStr, mainKey, snKey, w_sn, starTime, endTime, p, s_snKey, s_sn);
    }

    /**
     * Uses the same s_snKey and s_sn tail as writeMCard, without the two times or p.
     */
    public static String deleteDeviceOfMCard(String advStr, String mainKey, String snKey, String w_sn, String s_snKey, String s_sn) {
        return MainApi1.deleteDeviceOfMCard(advStr, mainKey, snKey, w_sn, s_snKey, s_sn);
    }

    /**
     * number is the only value beyond the three shared keys.
     */
    public static String setCardMode(String advStr, String mainKey, String snKey, int number) {
        return MainApi1.setCardMode(advStr, mainKey, snKey, number);
    }

    public static String clearAllDisabledCards(String advStr, String mainKey, String snKey) {
        return MainApi1.clearAllDisabledCards(advStr, mainKey, snKey);
    }

    /**
     * configWifi is an int placed before wifiName and wifiPas, which are forwarded as given.
     */
    public static String SetWifiSSIDAndPassWord(String advStr, String mainKey, String snKey, int configWifi, String wifiName, String wifiPas) {
        return MainApi1.SetWifiSSIDAndPassWord(advStr, mainKey, snKey, configWifi, wifiName, wifiPas);
    }

    /**
     * MQTTServer, username and password are three trailing Strings, forwarded in that order.
     */
    public static String SetConfigMQTTServer(String advStr, String mainKey, String snKey, String MQTTServer, String username, String password) {
        return MainApi1.SetConfigMQTTServer(advStr, mainKey, snKey, MQTTServer, username, password);
    }

    /**
     * roomKey sits between mainKey and snKey; getRecordV4List below keeps the same order and adds
     * start and end ints.
     */
    public static String getRecordV4Count(String advString, String mainKey, String roomKey, String snKey) {
        return MainApi1.getRecordV4Count(advString, mainKey, roomKey, snKey);
    }

    public static String getRecordV4List(String advString, String mainKey, String roomKey, String snKey, int start, int end) {
        return MainApi1.getRecordV4List(advString, mainKey, roomKey, snKey, start, end);
    }

    /**
     * After operation come the int wifi, the String deviceID, the long timeId and the int time;
     * timeId and time differ in type as well as name.
     */
    public static String lockOperationV6(String adv, String mainKey, String sn, String encrypt_codekey, int operation, int wifi, String deviceID, long timeId, int time) {
        return MainApi1.lockOperationV6(adv, mainKey, sn, encrypt_codekey, operation, wifi, deviceID, timeId, time);
    }

    /**
     * acountID then deviceID follow the shared four; DeleteTokenSN below takes acountID only.
     */
    public static String BingTokenSN(String advString, String mainKey, String sn, String encrypt_codekey, String acountID, String deviceID) {
        return MainApi1.BingTokenSN(advString, mainKey, sn, encrypt_codekey, acountID, deviceID);
    }

    public static String DeleteTokenSN(String advString, String mainKey, String sn, String encrypt_codekey, String acountID) {
        return MainApi1.DeleteTokenSN(advString, mainKey, sn, encrypt_codekey, acountID);
    }

    public static String getBindTokenSN(String advString, String mainKey, String sn, String encrypt_codekey) {
        return MainApi1.getBindTokenSN(advString, mainKey, sn, encrypt_codekey);
    }

    /**
     * Differs from setDeviceAccessories only in the name of its last String,
     * wifi_disconnect_string versus wifi_connect_string.
     */
    public static String deleteDeviceAccessories(String advString, String mainKey, String sn, String encrypt_codekey, String wifi_disconnect_string) {
        return MainApi1.deleteDeviceAccessories(advString, mainKey, sn, encrypt_codekey, wifi_disconnect_string);
    }

    public static String getDeviceAccessories(String advString, String mainKey, String sn, String encrypt_codekey) {
        return MainApi1.getDeviceAccessories(advString, mainKey, sn, encrypt_codekey);
    }

    public static String setDeviceAccessories(String advString, String mainKey, String sn, String encrypt_codekey, String wifi_connect_string) {
        return MainApi1.setDeviceAccessories(advString, mainKey, sn, encrypt_codekey, wifi_connect_string);
    }

    /**
     * Same four-String signature as getBindTokenSN and getDeviceAccessories; the method name alone
     * selects the MainApi1 call.
     */
    public static String DeviceRestoreFactory(String advString, String mainKey, String sn, String encrypt_codekey) {
        return MainApi1.DeviceRestoreFactory(advString, mainKey, sn, encrypt_codekey);
    }
}
