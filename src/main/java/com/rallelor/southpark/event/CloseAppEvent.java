/*
 * Marker event with no data; its type alone carries the meaning.
 */
package com.rallelor.southpark.event;

public class CloseAppEvent {
}
