/*
 * Button that signs in to the games service and then opens the level leaderboard, first uploading
 * a score when the stored maximum level is above zero.
 */
package mivario.screens.shared;

import galmetia.SpriteActor;
import galmetia.TouchListener;

import mivario.App;
import mivario.Config;

public final class LeaderboardButton extends SpriteActor {
    public LeaderboardButton(final App app)
    {
        setRegion(app.assets().leaderboardButtonRegion);

        addListener(new TouchListener() {
            @Override
            public void touched()
            {
                app.games.signIn(new Runnable() {
                    @Override
                    public void run()
                    {
                        // The uploaded score is the max level plus one, so a stored max of 4
                        // submits 5, while a max of 0 uploads nothing.
                        if (app.userData().getMaxLevel() > 0)
                        {
                            app.games.uploadScore(Config.LevelLeaderboardId.toString(), app.userData().getMaxLevel() + 1);
                        }

                        app.games.showLeaderboardView(Config.LevelLeaderboardId.toString());
                    }
                });
            }
        });
    }
}
