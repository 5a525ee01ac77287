/*
 * Switches among the menu, game and level-complete music tracks and plays short effect sounds, all
 * gated by the user's sound setting. musicState records which mode was last requested. toggleAudio
 * uses that state to decide which tracks to resume when sound is turned back on.
 */
package com.we.wheels.game;

import com.badlogic.gdx.audio.Sound;
import com.we.wheels.App;

public final class AudioManager
{
    /**
     * The last mode requested by a switch method; toggleAudio reads it when sound is re-enabled.
     */
    private enum MusicState {None, Menu, Game, LevelComplete, Paused};

    private final App app;

    private MusicState musicState;

    public AudioManager(App app)
    {
        musicState = MusicState.None;

        this.app = app;
    }

    public void switchToNoMusic()
    {
        musicState = MusicState.None;
        app.assets.levelCompleteMusic.stop();
        app.assets.gameMusic.stop();
        app.assets.menuAmbience.stop();
        app.assets.menuMusic.stop();
    }

    public void switchToMenuMusic()
    {
        musicState = MusicState.Menu;
        app.assets.levelCompleteMusic.stop();
        app.assets.gameMusic.stop();
        // The state is updated and the other tracks are stopped even when sound is off, so
        // toggling sound on later resumes the right track.
        if(app.userData.isSoundsEnabled())
        {
            app.assets.menuAmbience.play();
            app.assets.menuMusic.play();
        }
    }

    public void switchToGameMusic()
    {
        musicState = MusicState.Game;
        app.assets.menuAmbience.stop();
        app.assets.menuMusic.stop();
        app.assets.levelCompleteMusic.stop();
        if(app.userData.isSoundsEnabled())
        {
            app.assets.gameMusic.play();
        }
    }

    /**
     * Only the game track is stopped here; menu tracks are assumed to be silent already because
     * game music was active.
     */
    public void switchToLevelCompleteMusic()
    {
        musicState = MusicState.LevelComplete;
        app.assets.gameMusic.stop();
        if(app.userData.isSoundsEnabled())
        {
            app.assets.levelCompleteMusic.play();
        }
    }

    /**
     * Pauses rather than stops the track, so a later play on it resumes from the same spot.
     */
    public void pauseGameMusic()
    {
        musicState = MusicState.Paused;
        app.assets.gameMusic.pause();
    }

    /**Toggles audio on or off and changes the music accordingly.*/
    public void toggleAudio()
    {
        app.userData.setSoundsEnabled(!app.userData.isSoundsEnabled());

        // The setting is flipped first, so this reads the new value.
        if(app.userData.isSoundsEnabled())
        {
            // Only the Menu and Game states resume playback here; in the None, LevelComplete and
            // Paused states nothing starts until the next switch call.
            switch(musicState)
            {
                case Menu:
                    app.assets.menuMusic.play();
                    app.assets.menuAmbience.play();
                    break;

                case Game:
                    app.assets.gameMusic.play();
                    break;
            }
        }
        else
        {
            // All four tracks are paused rather than stopped, so re-enabling sound resumes Menu or
            // Game music where it left off.
            app.assets.menuAmbience.pause();
            app.assets.menuMusic.pause();
            app.assets.gameMusic.pause();
            app.assets.levelCompleteMusic.pause();
        }
    }

    public void playClickSound()
    {
        playSound(app.assets.clickSound, 1.0f);
    }

    public void playScoreSound()
    {
        playSound(app.assets.scoreSound, 0.5f);
    }

    public void playAcidSound()
    {
        playSound(app.assets.acidSound, 1.0f);
    }

    public void playJumpSound()
    {
        playSound(app.assets.jumpSound, 0.5f);
    }

    public void playLandSound()
    {
        playSound(app.assets.landSound, 1.0f);
    }

    public void playPowerUpSound()
    {
        playSound(app.assets.powerUpSound, 0.75f);
    }

    public void playBumpSound()
    {
        playSound(app.assets.bumpSound, 1.0f);
    }

    /**
     * Every effect sound goes through this check, so effects are silent whenever sounds are
     * disabled; vol is the per-effect volume from 0 to 1.
     */
    private void playSound(Sound sound, float vol)
    {
        if(app.userData.isSoundsEnabled())
        {
            sound.play(vol);
        }
    }
}
