/* Stand-in for LitePal 3 (org.litepal.guolindev:core, not served by Maven Central): the entry point over
 * Android's SQLite. initialize(context) keeps the context, use(LitePalDB) picks the database (file
 * <name>.db in the app's databases folder), getDatabase() opens it and makes a table for each listed
 * class, findAllAsync(Class) reads every row of a class's table on a worker thread and hands the list to
 * the listener on the main thread. */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.DataHandler;
import org.litepal.crud.async.FindMultiExecutor;

import java.util.List;

public class LitePal {

    private static Context sContext;
    private static LitePalDB sLitePalDB;
    private static SQLiteOpenHelper sOpenHelper;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static synchronized void initialize(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (appContext != sContext && sOpenHelper != null) {
            sOpenHelper.close();
            sOpenHelper = null;
        }
        sContext = appContext;
    }

    /** Switches to the given database; the open one is closed when the name or version differs. */
    public static synchronized void use(LitePalDB litePalDB) {
        boolean same = sLitePalDB != null && sLitePalDB.getDbName().equals(litePalDB.getDbName())
                && sLitePalDB.getVersion() == litePalDB.getVersion();
        if (!same && sOpenHelper != null) {
            sOpenHelper.close();
            sOpenHelper = null;
        }
        sLitePalDB = litePalDB;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sContext == null) {
            throw new IllegalStateException("LitePal: call LitePal.initialize(context) first");
        }
        if (sLitePalDB == null) {
            throw new IllegalStateException("LitePal: no database in use, call LitePal.use(LitePalDB) first");
        }
        if (sOpenHelper == null) {
            sOpenHelper = new SQLiteOpenHelper(sContext, sLitePalDB.getDbName() + ".db", null,
                    sLitePalDB.getVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // tables are made below and on first use of a class
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // new fields become new columns when their table is next checked
                }
            };
        }
        SQLiteDatabase db = sOpenHelper.getWritableDatabase();
        for (String className : sLitePalDB.getClassNames()) {
            try {
                DataHandler.ensureTable(db, Class.forName(className));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("LitePal: unknown model class " + className, e);
            }
        }
        return db;
    }

    public static <T> FindMultiExecutor<T> findAllAsync(final Class<T> modelClass) {
        final FindMultiExecutor<T> executor = new FindMultiExecutor<>();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final List<T> list = DataHandler.findAll(modelClass);
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (executor.getListener() != null) {
                            executor.getListener().onFinish(list);
                        }
                    }
                });
            }
        });
        return executor;
    }
}
