package com.lanrelor.rubik.symptom.event;

/**
 * Posted when a tap on the body map hits an area.
 */
public class BodyEvent {

    public final long id;
    public final String name;

    public BodyEvent(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
