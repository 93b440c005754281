package com.ixvador.videodirect.ui.set;

/**
 * The event type of SetActivity's phone subscriber.
 */
public class UpdatePhone {
}
