// Stand-in for the games SDK: the leaderboard client; keeps submitted scores in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardsClient {
    /**
     * Scores live only in this process and are shared by every client, while the SDK sends them to
     * the server.
     */
    private static final Map<String, List<Long>> SCORES = new HashMap<>();

    LeaderboardsClient() {
    }

    // The leaderboard screen's intent.
    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        List<Long> submitted = SCORES.get(leaderboardId);
        long[] scores = new long[submitted == null ? 0 : submitted.size()];
        for (int i = 0; i < scores.length; i++) {
            scores[i] = submitted.get(i);
        }
        Intent intent = new Intent("com.google.android.gms.games.SHOW_LEADERBOARD");
        intent.putExtra("leaderboard_id", leaderboardId);
        intent.putExtra("scores", scores);
        return new Task<>(intent, null);
    }

    public void submitScore(String leaderboardId, long score) {
        List<Long> submitted = SCORES.get(leaderboardId);
        if (submitted == null) {
            submitted = new ArrayList<>();
            SCORES.put(leaderboardId, submitted);
        }
        submitted.add(score);
    }
}
