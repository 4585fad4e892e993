/*
 * Plain stand-in for the Leonids particle library (com.plattysoft.leonids), which no registry
 * serves. It takes the settings and the emitter the game gives it so the game's effects run, and
 * draws no particles.
 */
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.View;

public class ParticleSystem {

    public ParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
    }

    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        return this;
    }

    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        return this;
    }

    public ParticleSystem setRotationSpeed(float rotationSpeed) {
        return this;
    }

    public ParticleSystem setAcceleration(float acceleration, int angle) {
        return this;
    }

    /** One burst of numParticles from the view's centre; nothing is drawn. */
    public void oneShot(View emitter, int numParticles) {
    }

    /** Keeps emitting from the view until cancel(); nothing is drawn. */
    public void emit(View emitter, int particlesPerSecond) {
    }

    public void cancel() {
    }
}
