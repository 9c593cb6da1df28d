/*
 * Declares a two-constant enumeration, RUN and POST, with no other members.
 */
package welredex.ml.design.notifier;

public enum ActionType { RUN, POST }
