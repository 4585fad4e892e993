/*
 * Plain stand-in for the Leonids particle library (com.plattysoft.leonids), which no registry
 * serves. It keeps the settings and the emitter it is given so the game's effects run, and draws
 * no particles.
 */
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.View;

public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles;
    private final int drawableRedId;
    private final long timeToLive;
    private float speedMin, speedMax, acceleration, rotationSpeed;
    private int minAngle, maxAngle, accelerationAngle;
    private View emitter;
    private int particlesPerSecond;
    private boolean emitting;

    public ParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableRedId = drawableRedId;
        this.timeToLive = timeToLive;
    }

    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        return this;
    }

    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        setSpeedRange(speedMin, speedMax);
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
        return this;
    }

    public ParticleSystem setRotationSpeed(float rotationSpeed) {
        this.rotationSpeed = rotationSpeed;
        return this;
    }

    public ParticleSystem setAcceleration(float acceleration, int angle) {
        this.acceleration = acceleration;
        this.accelerationAngle = angle;
        return this;
    }

    /** One burst of numParticles from the view's centre; nothing is drawn. */
    public void oneShot(View emitter, int numParticles) {
        this.emitter = emitter;
        this.particlesPerSecond = numParticles;
    }

    /** Keeps emitting from the view until cancel(); nothing is drawn. */
    public void emit(View emitter, int particlesPerSecond) {
        this.emitter = emitter;
        this.particlesPerSecond = particlesPerSecond;
        this.emitting = true;
    }

    public void cancel() {
        emitting = false;
    }
}
