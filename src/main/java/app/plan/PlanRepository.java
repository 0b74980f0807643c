/*
 * Opens a fresh PlanDatabase under the app's files directory for each read or save and closes it
 * afterwards. getRecordMap turns a table's rows into a map keyed by time string, so callers can
 * look up a slot such as "0930" directly.
 */
package app.plan;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class PlanRepository {
    Context context;
    storage.Store store = new storage.Store();

    public PlanRepository(Context context) {
        this.context = context;
    }

    public ArrayList<PlanRecord> getRecords(String table) {
        PlanDatabase database = new PlanDatabase(context, getFilesPath(context));
        ArrayList<PlanRecord> records = database.queryRecords(table);
        database.close();
        return records;
    }

    public HashMap<String, PlanRecord> getRecordMap(String table) {
        HashMap<String, PlanRecord> result = new HashMap();
        ArrayList<PlanRecord> records = getRecords(table);
        for (int i = 0; i < records.size(); i++) {
            PlanRecord record = records.get(i);
            // If two rows share a time, the one read later replaces the earlier one in the map.
            result.put(record.time, record);
        }
        return result;
    }

    String getFilesPath(Context context) {
        File filesPath = context.getFilesDir();
        // Creates the files directory when it is missing; the result of mkdir is not checked.
        if (!filesPath.exists()) {
            filesPath.mkdir();
        }
        return filesPath.getAbsolutePath();
    }

    public void saveRecord(String table, PlanRecord record) {
        PlanDatabase database = new PlanDatabase(context, getFilesPath(context));
        database.saveRecord(table, record);
        database.close();
    }
}
