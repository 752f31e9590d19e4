package com.lanrelor.rubik.healthpedia.event;

/**
 * Posted when an entry of the assay catalogue is tapped.
 */
public class AssayEvent {

    public final long classId;
    public final String className;

    public AssayEvent(long classId, String className) {
        this.classId = classId;
        this.className = className;
    }
}
