package controller;

/** The presenter as its player sees it. */
public interface PresenterCallback {
}
