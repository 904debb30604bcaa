/*
 * Abstract base that adds nothing to VirtualKeyInfo, so subclasses supply each of its methods.
 */
package com.prinono.cloud.view.game.keywidget;

public abstract class KeyInfoBase implements VirtualKeyInfo {

}
