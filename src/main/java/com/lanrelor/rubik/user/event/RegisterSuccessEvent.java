package com.lanrelor.rubik.user.event;

/**
 * Posted on the bus when the server accepted an account change (registration, password, user
 * information).
 */
public class RegisterSuccessEvent {
}
