package com.solbelor.d.api;

import static org.junit.Assert.assertEquals;

import com.solbelor.d.api.model.ScoreEntry;
import com.solbelor.d.server.ServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameServiceClientTest {

    @Test
    public void submittedScoresComeBackAsTopScoresAndRank() throws Exception {
        ServerStandIn server = ServerStandIn.start();
        server.reset();
        GameServiceClient client = GameServiceClient.INSTANCE;
        client.submitScore("ann", "com.solbelor.newslash2", 120, "en_US", "d1");
        client.submitScore("bob", "com.solbelor.newslash2", 300, "en_GB", "d2");
        client.submitScore("cat", "com.solbelor.newslash2", 200, "fr_FR", "d3");
        // A score for another package, which must not appear in the lists below.
        client.submitScore("dan", "com.other.game", 999, "en_US", "d4");

        List<ScoreEntry> top = client.getTopScores("com.solbelor.newslash2", 2, 0);
        assertEquals(2, top.size());
        assertEquals("bob", top.get(0).userName);
        assertEquals(300, top.get(0).score);
        assertEquals("en_GB", top.get(0).locale);
        assertEquals("cat", top.get(1).userName);
        assertEquals("ann", client.getTopScores("com.solbelor.newslash2", 2, 2).get(0).userName);
        // 150 lies below 300 and 200 and above 120, so its rank is 3.
        assertEquals(3, client.getRank("com.solbelor.newslash2", 150));
    }
}
