package com.k9.snaphub.interfaces;

/**
 * Declares no methods, so implementing it adds no obligations to a class.
 */
public interface Presenter
{

}
