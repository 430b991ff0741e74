package model;

/** Names one ad; equal ids are the same ad. */
public record AdKey(String id) {
}
