/*
 * Button that, when touched, asks the games service to sign in and opens the achievements view
 * from the runnable handed to signIn.
 */
package mivario.screens.shared;

import galmetia.SpriteActor;
import galmetia.TouchListener;

import mivario.App;

public final class AchievementsButton extends SpriteActor {
    public AchievementsButton(final App app)
    {
        setRegion(app.assets().achievementsButtonRegion);

        addListener(new TouchListener() {
            @Override
            public void touched()
            {
                app.games.signIn(new Runnable() {
                    @Override
                    public void run()
                    {
                        app.games.showAchievementsView();
                    }
                });
            }
        });
    }
}
