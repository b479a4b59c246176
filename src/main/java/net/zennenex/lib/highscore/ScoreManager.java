/*
 * Keeps a per-level table of top local scores plus one pending score for global upload, all held
 * in static state shared by every caller. init stores the Context and loads the three persisted
 * objects, so it must run before any other method, since score_lists stays null until then. Each
 * change to scores, the last name or the pending score is written straight back to one private
 * file by save_scores. sync_global sends the pending score through a Scoreloop ScoreController and
 * clears it and saves only when the server answers.
 */
package net.zennenex.lib.highscore;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.Toast;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.model.Score;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

import net.zennenex.lib.R;

public abstract class ScoreManager {
    /**
     * Capacity of each level's LocalScoreList, both for stored tables and for the empty ones
     * get_scores hands out.
     */
    private static final int MAX_LOCAL_SCORES = 5;

    private static final String filename = "highscores_file";
    private static Hashtable <Integer, LocalScoreList> score_lists;
    private static Context context;
    private static int no_levels;
    private static String last_saved_name;
    /**
     * At most one score waits for upload; null means nothing to sync.
     */
    private static LocalScore to_sync_global;

    public static void init(Context ctx, int levels)
    {
        context = ctx;
        no_levels = levels;
        load_scores();
    }

    public static boolean is_high(int level, int score)
    {
        // Zero and negative scores never count as high, whatever the table holds.
        if (score <= 0)
            return false;
        // A level with no table yet has no entries to beat, so any positive score qualifies.
        if (!score_lists.containsKey(level))
            return true;
        LocalScoreList list = score_lists.get(level);
        return list.is_high(score);
    }

    public static int get_rank(int level, int score)
    {
        // -1 marks a score that would not enter the table; 1 covers a level with no table yet.
        if (!is_high(level, score))
            return -1;
        if (!score_lists.containsKey(level))
            return 1;
        LocalScoreList list = score_lists.get(level);
        return list.get_rank(score);
    }

    /**
     * Creates the level's table on first use and persists everything right away. An anon_name entry
     * is stored but does not replace the remembered last name.
     */
    public static void add_score(int level, int score, String name, String date)
    {
        if (!score_lists.containsKey(level))
            score_lists.put(level,new LocalScoreList(MAX_LOCAL_SCORES));
        LocalScoreList list = score_lists.get(level);
        LocalScore new_score = new LocalScore(level, level, score, name, date);
        list.add_score(new_score);
        if (!new_score.get_name().equals(LocalScore.anon_name))
            last_saved_name = new_score.get_name();

        save_scores();
    }

    public static String get_last_name()
    {
        return last_saved_name;
    }

    /**
     * Replaces the pending score when none is waiting, or when the mode matches and the new value
     * is at least as large. Example: pending mode 1 value 500; (600, 1) replaces it, (400, 1) and
     * (900, 2) keep it.
     */
    public synchronized static void add_to_sync_global(int score, int mode) {
        if (to_sync_global == null || (mode == to_sync_global.get_mode() && score >= to_sync_global.get_value())) {
            to_sync_global = new LocalScore(mode, 0, score, "", "");
            save_scores();
        }
    }

    public synchronized static boolean has_score_to_sync_global() {
        return to_sync_global != null;
    }

    /**
     * Holds the box from the latest sync_global call, and the upload callbacks write their status
     * text to it.
     */
    private static TextView message;
    private static boolean sync_in_progress = false;
    public synchronized static void sync_global(TextView message_box) {
        message = message_box;
        message.setText(R.string.settings_syncglobal_msg_loading);
        // The loading text stays shown if a sync is already running, because neither branch below
        // runs then.
        if (to_sync_global == null) {
            message.setText(R.string.settings_syncglobal_msg_alldone);
        } else if (!sync_in_progress){
            // Set before submitting so repeated taps do not start a second upload; each callback
            // clears it.
            sync_in_progress = true;
            ScoreController controller  = new ScoreController(new RequestControllerObserver() {
                @Override
                public void requestControllerDidFail(RequestController requestController, Exception exception) {
                    // The pending score is kept, so a later sync can retry it.
                    sync_in_progress = false;
                    message.setText(R.string.settings_syncglobal_msg);
                    Toast.makeText(context, R.string.highscore_upload_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void requestControllerDidReceiveResponse(RequestController requestController) {
                    // Cleared only after a response and then saved, so the file no longer carries
                    // it.
                    to_sync_global = null;
                    sync_in_progress = false;
                    message.setText(R.string.settings_syncglobal_msg_alldone);
                    Toast.makeText(context, R.string.highscore_upload_ok, Toast.LENGTH_SHORT).show();
                    save_scores();
                }
            });
            Score score = new Score(Double.valueOf(to_sync_global.get_value()), null); // no context
            score.setMode(to_sync_global.get_mode());
            score.setLevel(to_sync_global.get_level());
            controller.submitScore(score);
        }
    }

    @SuppressWarnings("unchecked")
    private synchronized static void load_scores()
    {
        FileInputStream f_in = null;
        ObjectInputStream obj_in = null;
        try{
            f_in = context.openFileInput(filename);
            obj_in = new ObjectInputStream(f_in);
            // The objects are read in the order save_scores writes them.
            score_lists = (Hashtable<Integer, LocalScoreList>)obj_in.readObject();
            last_saved_name = (String)obj_in.readObject();
            to_sync_global = (LocalScore)obj_in.readObject();
        }
        catch(Exception e)
        {
            // Any failure, including a missing file on first run or a failure on a later read,
            // leaves an empty score table.
            score_lists = new Hashtable<Integer, LocalScoreList>();
        }
        finally{
            try {
                if (obj_in!=null)
                    obj_in.close();
                if (f_in!=null)
                    f_in.close();
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * The write order must match load_scores. MODE_PRIVATE replaces the existing file. Errors are only
     * printed, so the file may be left partly written.
     */
    public synchronized static void save_scores()
    {
        FileOutputStream f_out = null;
        ObjectOutputStream obj_out = null;
        try{
            f_out = context.openFileOutput(filename, Context.MODE_PRIVATE);
            obj_out = new ObjectOutputStream(f_out);
            obj_out.writeObject(score_lists);
            obj_out.writeObject(last_saved_name);
            obj_out.writeObject(to_sync_global);
            obj_out.flush();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally{
            try {
                if (obj_out!=null)
                    obj_out.close();
                if (f_out!=null)
                    f_out.close();
            }
            catch(IOException ex){
                ex.printStackTrace();
            }
        }
    }

    public static void clear_scores()
    {
        new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Clear High Scores")
                .setMessage("Are you sure you wish to clear the high score table?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Each pass performs the same reset and save; the pending global score is
                        // not cleared.
                        for (int i = 0; i < no_levels ; i++) {
                            score_lists = new Hashtable<Integer, LocalScoreList>();
                            last_saved_name = "";
                            save_scores();
                        }
                        Toast.makeText(context, "High Scores Cleared", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    public static LocalScoreList get_scores(int level)
    {
        // A level with no entries gets a new empty list that is not stored in the table.
        return score_lists.get(level)==null ? new LocalScoreList(MAX_LOCAL_SCORES):score_lists.get(level);
    }
}
