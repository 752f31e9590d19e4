package com.lanrelor.rubik.symptom.event;

/**
 * Asks for the question page at position (1-based) of count; past the last one means submit.
 */
public class PositionEvent {

    public final int position;
    public final int count;

    public PositionEvent(int position, int count) {
        this.position = position;
        this.count = count;
    }
}
