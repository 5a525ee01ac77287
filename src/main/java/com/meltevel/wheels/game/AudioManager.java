/*
 * Central point for all game audio: the switchTo methods and pauseGameMusic record which music
 * context is active and start, pause or stop the tracks to match, and every start is gated on the
 * user's sound setting. toggleAudio flips that setting and uses the recorded context to decide
 * what to resume. Sound effects go through two playSound helpers that also check the setting
 * before each play.
 */
package com.meltevel.wheels.game;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.meltevel.wheels.App;

public final class AudioManager {
    private final App app;
    /**
     * Which music context should be heard; toggleAudio reads it when sound is re-enabled.
     */
    private MusicState musicState;

    public AudioManager(final App app) {
        musicState = MusicState.None;
        this.app = app;

        // When the level-complete jingle ends, the context returns to Game and game music resumes,
        // still at the 0.15 volume set by switchToLevelCompleteMusic until switchToGameMusic
        // restores 0.35.
        app.assets.levelCompleteMusic.setOnCompletionListener(new Music.OnCompletionListener() {
            @Override
            public void onCompletion(Music music) {
                musicState = MusicState.Game;
                if(app.userData.isSoundsEnabled() && !app.assets.gameMusic.isPlaying())
                    app.assets.gameMusic.play();
            }
        });
    }

    public void switchToNoMusic() {
        musicState = MusicState.None;
        // Stopped even when toggleAudio paused it, so it next plays from the start.
        app.assets.levelCompleteMusic.stop();
        // Game music is paused rather than stopped here, so a later play continues from its
        // current position.
        if(app.assets.gameMusic.isPlaying())
            app.assets.gameMusic.pause();
        if(app.assets.menuAmbience.isPlaying())
            app.assets.menuAmbience.stop();
        if(app.assets.menuMusic.isPlaying())
            app.assets.menuMusic.stop();
    }

    public void switchToMenuMusic() {
        musicState = MusicState.Menu;
        app.assets.levelCompleteMusic.stop();
        // Stopped, unlike in switchToNoMusic, so game music restarts from the beginning next time.
        if(app.assets.gameMusic.isPlaying())
            app.assets.gameMusic.stop();
        if(app.userData.isSoundsEnabled()) {
            if (!app.assets.menuAmbience.isPlaying())
                app.assets.menuAmbience.play();
            if (!app.assets.menuMusic.isPlaying())
                app.assets.menuMusic.play();
        }
    }

    public void switchToGameMusic() {
        musicState = MusicState.Game;
        if(app.assets.menuAmbience.isPlaying())
            app.assets.menuAmbience.stop();
        if(app.assets.menuMusic.isPlaying())
            app.assets.menuMusic.stop();
        app.assets.levelCompleteMusic.stop();

        // Resets the volume lowered by switchToLevelCompleteMusic before any play.
        app.assets.gameMusic.setVolume(0.35f);
        if(app.userData.isSoundsEnabled() && !app.assets.gameMusic.isPlaying())
            app.assets.gameMusic.play();
    }

    public void switchToLevelCompleteMusic() {
        musicState = MusicState.LevelComplete;
        app.assets.gameMusic.setVolume(0.15f);
        if(app.assets.gameMusic.isPlaying())
            app.assets.gameMusic.pause();
        if(app.userData.isSoundsEnabled())
            app.assets.levelCompleteMusic.play();
    }

    public void pauseGameMusic() {
        // Paused matches no case in toggleAudio, so re-enabling sound while paused leaves game
        // music silent.
        musicState = MusicState.Paused;
        if(app.assets.gameMusic.isPlaying())
            app.assets.gameMusic.pause();
    }

    /**
     * Disabling pauses all four tracks and keeps their positions; enabling resumes only for Menu
     * or Game, so in None, LevelComplete or Paused nothing starts.
     */
    public void toggleAudio() {
        app.userData.setSoundsEnabled(!app.userData.isSoundsEnabled());

        if (app.userData.isSoundsEnabled()) {
            switch(musicState) {
                case Menu:
                    if (!app.assets.menuMusic.isPlaying())
                        app.assets.menuMusic.play();
                    if (!app.assets.menuAmbience.isPlaying())
                        app.assets.menuAmbience.play();
                    break;
                case Game:
                    if (!app.assets.gameMusic.isPlaying())
                        app.assets.gameMusic.play();
                    break;
            }
        } else {
            if (app.assets.menuAmbience.isPlaying())
                app.assets.menuAmbience.pause();
            if (app.assets.menuMusic.isPlaying())
                app.assets.menuMusic.pause();
            if (app.assets.gameMusic.isPlaying())
                app.assets.gameMusic.pause();
            if (app.assets.levelCompleteMusic.isPlaying())
                app.assets.levelCompleteMusic.pause();
        }
    }

    public void playClickSound() {
        playSound(app.assets.clickSound, 1f);
    }

    public void playScoreSound(float pitch) {
        playSound(app.assets.scoreSound, 0.4f, pitch);
    }

    public void playAcidSound() {
        playSound(app.assets.acidSound, 1f);
    }

    public void playJumpSound() {
        playSound(app.assets.jumpSound, 0.5f);
    }

    public void playLandSound() {
        playSound(app.assets.landSound, 1f);
    }

    public void playPowerUpSound() {
        playSound(app.assets.powerUpSound, 0.75f);
    }

    public void playBumpSound() {
        playSound(app.assets.bumpSound, 1f);
    }

    public void playJewelSound() {
        playSound(app.assets.jewelSound, 0.5f);
    }

    private void playSound(Sound sound, float volume) {
        // The setting is checked at each play, so effects already playing are not cut off by
        // toggleAudio.
        if(app.userData.isSoundsEnabled()) {
            sound.play(volume);
        }
    }

    private void playSound(Sound sound, float volume, float pitch) {
        if(app.userData.isSoundsEnabled()) {
            // Passes the pitch through unchanged with pan 0, centered; playScoreSound is the only
            // caller.
            sound.play(volume, pitch, 0f);
        }
    }

    private enum MusicState {
        None,
        Menu,
        Game,
        LevelComplete,
        Paused
    }
}
