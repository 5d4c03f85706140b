/*
 * Positions one mixing valve, either as an analog output voltage or as timed open/close pulses,
 * with the choice taken from configuration group 0 index 1. On stores tt, st, hcMode and scs.
 * Logic then recomputes the position in group 4 index 0 at most once per repositioning interval,
 * using the PID step in CalcDeltaPos on the gap between tt and st. Actuation reads that result and
 * writes it to an expansion module output through Structs.GetEXP, so Logic must run before
 * Actuation in a cycle for the output to use the new position. Fields carry the error history, the
 * time of the last move and the digital pulse window from one call to the next.
 */
package structs;

import debugger.Debugger;

import utils.Utils;

public class MixerValve extends MixerValveBase {

    private boolean on = false;
    /**
     * -32768 marks the value as unset; Logic runs no PID step while tt or st holds it.
     */
    private short tt = -32768;
    private short st = -32768;
    /**
     * Stays -1 until On is called; GetMode reads the index-6 mode entry for any value other than
     * 0.
     */
    private byte hcMode = -1; // 0: heating - 1: cooling
    /**
     * Zero lets the first Logic call reposition at once. LogicDigital sets it to the end of a
     * pulse, so the next interval counts from when the movement stops.
     */
    private long timeLastRepos = 0;
    /**
     * Last three errors, newest first. The -32768 entries tell CalcDeltaPos which older terms
     * exist yet, so the first calls use fewer terms.
     */
    private short[] err = new short[]{-32768, -32768, -32768};

    // Digital
    private long startTime = 0;
    /**
     * Actuation sets a digital output only while the clock is within [startTime, endTime).
     */
    private long endTime = 0;
    private boolean doOpen = true;
    private boolean doClose = false;

    private boolean scs = false;
    /**
     * Accumulated run seconds, clamped to 0..runTime by LogicDigital and used as the estimated
     * digital position.
     */
    private short totTime = 0;

    private boolean wait	= false;
    private double angle	= 0;

    /**
     * Gives a switched-off valve one full closing pulse rather than one on every cycle; it is
     * cleared once the valve is on again.
     */
    private boolean shutdownActionExecuted = false;

    public MixerValve(byte dsIdx, short idx, MixerValves mxvs) {
        super(dsIdx, idx, mxvs);
    }

    void WaitForChangeInSupply() {
        this.wait = true;
    }
    void EndOfWait() {
        this.wait = false;
    }
    void SetAnlge(double angle) {
        this.angle = angle;
    }

    private int GetType() {
        return this.GetByte((byte) 0, (short) 1);
    }

    private byte GetVOut() {
        return this.GetByte((byte) 4, (short) 1);
    }

    /**
     * Switching off also sets tt to -32768, so no PID step can use a stale value; st, hcMode and
     * scs are stored in both cases.
     */
    public void On(boolean on, short tt, short st, byte hcMode, boolean scs) {
        if (on) {
            this.on = true;
            this.tt = tt;
        } else {
            this.on = false;
            this.tt = -32768;
        }
        this.st = st;
        this.hcMode = hcMode;
        this.scs = scs;
    }

    /**
     * Types other than 1 and 2 compute nothing here, which leaves group 4 unchanged.
     */
    public void Logic() {
        switch (GetType()) {
            case 1: // analogico
                LogicAnalog();
                break;
            case 2: // digitale
                LogicDigital();
                break;
        }
    }

    private void LogicAnalog() {
        byte pos = 0;
        byte vOut = 0;

        if (on) {
            // The configured limits are scaled by 10: raw values 2 and 10 give vMin 20 and vMax
            // 100.
            byte vMin = (byte) (GetByte((byte) 0, (short) 8) * 10);
            byte vMax = (byte) (GetByte((byte) 0, (short) 9) * 10);

            // Calcola la nuova posizione ciclicamente
            pos = Modulation();

            // Maps the position linearly between the limits: with vMin 20, vMax 100 and pos 50,
            // vOut = 80*50/100 + 20 = 60.
            vOut = (byte) ((vMax - vMin) * pos / 100 + vMin);
        } else {
            // An off valve gets position 0 and the fixed voltage from group 0 index 10.
            vOut = GetByte((byte) 0, (short) 10);
        }

        Set((byte) 4, (short) 0, pos);
        Set((byte) 4, (short) 1, vOut);
    }

    short GetReposDelta() {
        return this.GetShort((byte) 2, (short) 0);
    }

    /**
     * Returns the stored position unchanged until the interval since timeLastRepos has passed, so
     * it can be called every cycle. The interval is reposDelta seconds, doubled while waiting with
     * the valve at or above the slow cold start maximum opening; in simulation mode it is 15 s or
     * 45 s instead. Example: reposDelta 30 in the doubling case gives 60 s.
     */
    private byte Modulation() {
        short reposDelta = this.GetReposDelta();
        long now = Utils.Now();
        byte pos = this.GetPosition();

        if (now > (timeLastRepos + (Utils.SecToMs(
                Debugger.isSimulationMode() ? (
                        wait && pos >= this.GetMaximumOpeningSlowColdStart() ? 45 : 15
                ) : (
                        wait && pos >= this.GetMaximumOpeningSlowColdStart() ?
                                (reposDelta*2) : reposDelta
                )
        )))) {
            // Modes 1 and 2 override the PID result whatever the temperatures are.
            byte mode = this.GetMode(this.hcMode);

            // Posizioni estreme: 1 = forza apertura, 2 = forza chiusura
            if (mode == 1) {
                pos = 100;
            } else if (mode == 2) {
                pos = 0;
            } else if ((this.tt != -32768) && (this.st != -32768)) {
                int deltaPos = this.CalcDeltaPos(this.tt, this.st, reposDelta);
                // Clamps the PID step into 0..100: pos 95 plus 10 gives 100, and pos 3 minus 8
                // gives 0.
                pos = (byte) Math.max(Math.min(pos + deltaPos, 100), 0);
            } else {
                // Temperature non valide: posizione a 0%
                pos = 0;
            }

            // Updated only when a new position was computed, so the next step waits a full
            // interval.
            timeLastRepos = now;
        }
        return pos;
    }

    /**
     * Estimates position by counting motor run time. runTime (group 0 index 7, in seconds; 12 in
     * simulation) is the full stroke. Each move sets a pulse of |time| seconds whose sign picks
     * opening or closing, and totTime sums time to track the valve.
     */
    private void LogicDigital() {
        long now = Utils.Now();
        byte mode = this.GetMode(this.hcMode);
        short runTime = !Debugger.isSimulationMode() ? this.GetShort((byte) 0, (short) 7) : 12;

        short time = 0;
        boolean move = false;
        byte pos = 0;

        if (mode == 1) {
            // Forza l'apertura
            time = runTime;

            // Forced modes resend a full-stroke pulse only after 10 minutes (30 s in simulation),
            // counted from the end of the previous pulse.
            if (now > (timeLastRepos + (
                    Debugger.isSimulationMode() ? Utils.SecToMs(30) : Utils.MinToMs(10)))) {
                move = true;
            }
        } else if (mode == 2) {
            // Forza la chiusura
            time = (short) -runTime;

            if (now > (timeLastRepos + (
                    Debugger.isSimulationMode() ? Utils.SecToMs(30) : Utils.MinToMs(10)))) {
                // Forced closing pulses are sent only while the valve is on.
                if (on) {
                    move = true;
                }
            }
        } else {
            if (!on) {
                if (!shutdownActionExecuted) {
                    time = (short) -runTime;
                    move = true;
                    shutdownActionExecuted = true;
                }
            } else {
                shutdownActionExecuted = false;
                short reposDelta = this.GetReposDelta();
                // Needs both temperatures to be valid. Otherwise nothing moves and timeLastRepos
                // stays as it was, so the check repeats on the next cycle.
                if (now > (timeLastRepos + Utils.SecToMs(reposDelta)) && st != -32768 && tt != -32768) {
                    int deltaPos = this.CalcDeltaPos(this.tt, this.st, reposDelta);
                    if (deltaPos != 0) {
                        move = true;
                        // Converts the percentage step into run seconds: runTime 120 with deltaPos
                        // 5 gives a 6 s opening pulse, and deltaPos -5 gives a 6 s closing one.
                        time = (short) (runTime * deltaPos / 100);
                    } else {
                        // No move is needed, so the interval restarts and the PID step is not
                        // recomputed every cycle.
                        timeLastRepos = now;
                    }
                }
            }
        }

        if (move) {
            startTime = now;
            // The pulse window begins now; Actuation reads startTime, endTime and the direction
            // flags.
            endTime = now + Utils.SecToMs(Math.abs(time));
            doOpen = time > 0;
            doClose = time < 0;
            timeLastRepos = endTime;
        }

        totTime += time;

        // Clamping keeps totTime within one full stroke, so a pulse past a limit cannot push the
        // estimate beyond 0% or 100%.
        if (totTime > runTime) {
            pos = 100;
            totTime = runTime;
        } else if (totTime < 0) {
            pos = 0;
            totTime = 0;
        } else {
            // Example: totTime 60 with runTime 120 gives pos 50.
            pos = (byte) (100 * totTime / runTime);
        }

        Set((byte) 4, (short) 0, pos);
    }

    /**
     * Type 3 uses the analog output path although Logic computes nothing for it, so it sends
     * whatever voltage group 4 index 1 already holds.
     */
    void Actuation() {
        switch (GetType()) {
            case 1:
            case 3:
                ActuationAnalog();
                break;
            case 2:
                ActuationDigital();
                break;
        }
    }

    private void ActuationAnalog() {
        int cfgAO = GetInt((byte) 0, (short) 2);
        short idxEXP;

        // Nothing is written when GetIdxDS returns a negative index for the configured output.
        if ((idxEXP = Utils.GetIdxDS(cfgAO)) >= 0) {
            Structs.GetEXP(idxEXP).SetAO(Utils.LoWord(cfgAO), GetVOut());
        }
    }

    private void ActuationDigital() {
        long now = Utils.Now();
        // Outside the pulse window this method sets no output.
        if (now >= startTime && now < endTime) {
            int cfgDoOpen = GetInt((byte) 0, (short) 3);
            int cfgDoClose = GetInt((byte) 0, (short) 4);
            int cfgDO = 0;
            short idxEXP = 0;

            if (doOpen) cfgDO = cfgDoOpen;
            // doOpen and doClose come from the sign of time, so at most one of them is true.
            if (doClose) cfgDO = cfgDoClose;

            if ((idxEXP = Utils.GetIdxDS(cfgDO)) >= 0) {
                Structs.GetEXP(idxEXP).SetDO(Utils.LoWord(cfgDO));
            }
        }
    }

    public byte GetPosition() {
        return this.GetByte((byte) 4, (short) 0);
    }

    boolean IsOperative(byte season) {
        return this.GetMode(season) == 0;
    }

    byte GetMode(byte sm) {
        // hcMode 0 reads index 5 and any other value reads index 6. A value of 1 forces open, 2
        // forces closed, and 0 lets the PID run, which is what IsOperative tests.
        return this.GetByte((byte) 0, (sm == 0) ? (short) 5 : (short) 6);
    }

    byte GetActivationThresholdAngleSlowColdStart() {
        return this.GetByte((byte) 1, (short) 0);
    }
    byte GetMaximumOpeningSlowColdStart() {
        return this.GetByte((byte) 1, (short) 1);
    }

    /**
     * Computes the PID step in percent of stroke; interval is the repositioning time in seconds,
     * used for the derivative. Gains are stored in thousandths, so raw 500 means 0.5. Each call
     * shifts err, so it must run once per repositioning.
     */
    private int CalcDeltaPos(short tt, short st, short interval) {
        int deltaPos = 0;
        byte percIntMin = this.GetByte((byte) 2, (short) 1);
        byte percIntMax = this.GetByte((byte) 2, (short) 2);

        double prop = this.GetShort((byte) 2, (short) 3) / 1000d;
        double integ = this.GetShort((byte) 2, (short) 4) / 1000d;
        double deriv = this.GetShort((byte) 2, (short) 5) / 1000d;

        double iPart = 0, dPart = 0;
        byte pos = this.GetPosition();

        err[2] = err[1];
        err[1] = err[0];
        // Heating uses tt - st and cooling uses st - tt, so in both modes a positive error opens
        // the valve further.
        if (hcMode == 0) {
            err[0] = (short) (tt - st);
        } else if (hcMode == 1) {
            err[0] = (short) (st - tt);
        }

        // Valuta la segnalazione di Errore
        if ((err[1] != -32768) && (err[2] != -32768)) {	// Inizializzati anche errori precedenti =>
            iPart = (err[0] + err[1] + err[2]) * integ;											// Parte Integrale
            // Three-point backward difference, (3e0 - 4e1 + e2) / (2*interval), for the slope of
            // the error.
            dPart = (3 * (err[0] - err[1]) - (err[1] - err[2])) * deriv / (2 * interval);		// Parte Derivativa
        } else if (err[1] != -32768) {	// Inizializzato primo errore precedente =>
            iPart = (err[0] + err[1]) * integ;													// Parte Integrale
            dPart = (err[0] - err[1]) * deriv / interval;										// Parte Derivativa
        } else if (err[2] != -32768) {	// Inizializzato secondo errore precedente =>
            iPart = (err[0] + err[2]) * integ;													// Parte Integrale
        }

        // Example: prop 0.5 with integ and deriv at 0 and err[0] 10 gives 5%.
        deltaPos = (int) (err[0] * prop + iPart + dPart);										// Errore in %
        // Caps the step at ±percIntMax, then zeroes any step below percIntMin as a dead band. With
        // 2 and 10, a step of 15 becomes 10 and -1 becomes 0.
        if (Math.abs(deltaPos) > percIntMax) {
            if (deltaPos > 0) deltaPos = percIntMax;
            else deltaPos = -percIntMax;
        }
        if (Math.abs(deltaPos) < percIntMin) deltaPos = 0;

        // With slow cold start, the step is scaled by GetCoeffSCS()/10 while angle is below the
        // activation threshold (heating) or above its negative (cooling) and, when waiting, the
        // valve is below the maximum opening. Otherwise the step is cut to a tenth, truncated
        // toward zero, so 7 becomes 0. Example: deltaPos 8 with coefficient 5 gives 4.
        if (scs) {
            // Slow Cold Start
            if (hcMode == 0) {
                if (	(angle < this.GetActivationThresholdAngleSlowColdStart()) &&
                        (	(wait && (pos < this.GetMaximumOpeningSlowColdStart())) ||
                                !wait
                        )
                ) {
                    deltaPos = (deltaPos * this.GetCoeffSCS()) / 10;
                } else {
                    deltaPos *= 0.1;
                }
            }
            if (hcMode == 1) {
                if (	(angle > this.GetActivationThresholdAngleSlowColdStart() * -1) &&
                        (	(wait && (pos < this.GetMaximumOpeningSlowColdStart())) ||
                                !wait
                        )
                ) {
                    deltaPos = (deltaPos * this.GetCoeffSCS()) / 10;
                } else {
                    deltaPos *= 0.1;
                }
            }
        }

        return deltaPos;
    }

    void ResetLogic() {
        Set((byte) 4, (short) 0, (byte) 0);
        Set((byte) 4, (short) 1, (byte) 0);
    }

    private int GetCoeffSCS() {
        return this.GetFp16((byte) 2, (short) 6);
    }

    /**
     * Sets the position directly without waiting for the repositioning interval; tt is cleared in
     * both cases.
     */
    public void ForceState(boolean forceOpen) {
        if (forceOpen) {
            on = true;
            tt = -32768;
            Set((byte) 4, (short) 0, (byte) 100 );
        } else {
            on = false;
            tt = -32768;
            Set((byte) 4, (short) 0, (byte) 0 );
        }
    }
}
