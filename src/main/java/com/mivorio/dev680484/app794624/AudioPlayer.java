package com.mivorio.dev680484.app794624;

public final class AudioPlayer {
    /**
     * The events of the audio service, as its broadcasts name them.
     */
    public enum State {
        Paused, Preparing, Stopped, Playing
    }

    private AudioPlayer() {
    }
}
