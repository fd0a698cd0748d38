package com.quasatia.soundfm.utilities;

/**
 * The sound files of each category, one row per category in CategoryUtils' order: focus,
 * meditate, sleep, nap, relax. The names are those of the storage bucket.
 */
public class SoundConst {
    public static final String[][] SOUNDS = {
            {"focus_rain.mp3", "focus_forest.mp3", "focus_cafe.mp3", "focus_stream.mp3", "focus_wind.mp3", "focus_library.mp3"},
            {"meditate_bowls.mp3", "meditate_chimes.mp3", "meditate_temple.mp3", "meditate_waves.mp3", "meditate_drone.mp3"},
            {"sleep_night.mp3", "sleep_crickets.mp3", "sleep_fan.mp3", "sleep_brown_noise.mp3", "sleep_thunder.mp3"},
            {"nap_pink_noise.mp3", "nap_lake.mp3", "nap_birds.mp3", "nap_breeze.mp3", "nap_train.mp3"},
            {"relax_ocean.mp3", "relax_fireplace.mp3", "relax_garden.mp3", "relax_spa.mp3", "relax_solar.mp3"}
    };
}
