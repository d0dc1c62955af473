package com.zalrozo.blellib.datafactory;

import static com.zalrozo.LockBytes.be32;
import static com.zalrozo.LockBytes.bytes;
import static com.zalrozo.LockBytes.concat;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * Replies AA LLhi LLlo C1 C2 RC data.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultMonitorTest {

    @Test
    public void readsReplyCompletenessResultAndType() {
        byte[] ok = bytes(0xAA, 0, 3, 3, 0x11, 0);
        assertEquals(ResultMonitor.CheckedResult.PackOK, ResultMonitor.checkReciecedData(ok, 6));
        assertEquals(ResultMonitor.CheckedResult.PackNoFull, ResultMonitor.checkReciecedData(ok, 5));
        assertEquals(ResultMonitor.CheckedResult.PackError, ResultMonitor.checkReciecedData(bytes(0x55, 0, 3), 3));
        assertEquals(1, ResultMonitor.resultCode(ok));
        assertEquals(7, ResultMonitor.resultCode(bytes(0xAA, 0, 3, 3, 0x11, 0x06)));
        assertEquals(1, ResultMonitor.checkDataType(ok));
        assertEquals(2, ResultMonitor.checkDataType(bytes(0xAA, 0, 3, 3, 0x12, 0)));
    }

    @Test
    public void readsV6RecordList() {
        // header: mID, id, count 1, record size 20, min id, max id; record: index 9, attribute 0,
        // device id 1234, operation id 5678, type 4 (app unlock), time
        byte[] header = concat(bytes(0xAA, 0, 40, 2, 0x0F, 0, 0, 1), be32(9), bytes(0, 1, 20), be32(9), be32(9));
        byte[] record = concat(be32(9), bytes(0), be32(1234), bytes(0), be32(5678), bytes(0, 4), be32(1700000000));
        List<?> list = ResultMonitor.getV6RecordListforData(concat(header, record));
        assertEquals(1, list.size());
        Map<?, ?> r = (Map<?, ?>) list.get(0);
        assertEquals(9, r.get("recordindex"));
        assertEquals((byte) 4, r.get("recordtype"));
        assertEquals("1234", r.get("deviceId"));
        assertEquals("5678", r.get("operationId"));
        assertEquals(1700000000, r.get("recordtime"));
    }
}
