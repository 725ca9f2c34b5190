/*
 * Checks the file-transfer history screen against rows written straight into the transfer
 * database. save builds a FileData where flag 0 means sent, with "Me" as sender and the peer as
 * receiver, and flag 1 is the reverse. rows renders each adapter row as "name direction" text. The
 * test writes one row of each kind into a fresh database, opens the screen, then switches the
 * Sent, Received and All filters and compares the rendered lists each time.
 */
package com.zalmeto.yun.xiaoyunearn.app.filetransfer.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ns.transfer.data.FileData;
import com.ns.transfer.util.DatabaseUtil;
import com.zalmeto.yun.xiaoyunearn.BackendRule;
import com.zalmeto.yun.xiaoyunearn.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Transfer history: the rows both transfer screens store, newest first, under All / Sent / Received.
 */
@RunWith(RobolectricTestRunner.class)
public class FileHistoryActivityTest {

    private static void save(String name, int flag, String peer) {
        FileData data = new FileData();
        data.name = name;
        data.type = "music";
        data.size = 2048;
        data.status = 1;
        // Each row carries its save time; the test expects the later save to be listed first.
        data.time = System.currentTimeMillis();
        data.flag = flag;
        data.sender = flag == 0 ? "Me" : peer;
        data.receiver = flag == 0 ? peer : "Me";
        DatabaseUtil.getInstance().saveHistory(data);
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing no recycled view makes getView inflate and bind a fresh row, so no layout
            // pass is needed to read its texts.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.send_or_receive)).getText());
        }
        return rows;
    }

    @Test
    public void historyShowsSentAndReceivedRowsUnderTheirTabs() {
        // Starts from an empty history so only the two rows saved here are listed.
        BackendRule.freshTransferDatabase();
        save("a.mp3", 0, "Bob");
        save("b.mp3", 1, "Alice");

        FileHistoryActivity history = Robolectric.buildActivity(FileHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.content_frame);
        assertEquals(Arrays.asList("b.mp3 receive to Alice", "a.mp3 send to Bob"), rows(list));
        // Each filter click follows the previous one at once, so the guards are cleared first.
        BackendRule.resetClickGuards();
        history.findViewById(R.id.btn_has_send).performClick();
        assertEquals(Arrays.asList("a.mp3 send to Bob"), rows(list));
        BackendRule.resetClickGuards();
        history.findViewById(R.id.btn_has_receive).performClick();
        assertEquals(Arrays.asList("b.mp3 receive to Alice"), rows(list));
        BackendRule.resetClickGuards();
        history.findViewById(R.id.btn_all).performClick();
        // Back on All, both rows are listed again.
        assertEquals(2, rows(list).size());
    }
}
