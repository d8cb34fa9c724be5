/*
 * Marker interface with no methods; implementing it lets a screen be handed to a presenter.
 */
package com.fentato.zexinlejia.base;

public interface IBaseView {
}
