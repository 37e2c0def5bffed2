/*
 * Holds one command: a type string, an ordered list of name/value parameters, optional transition
 * and command ids, and an optional execution delay. Parameters are appended through addParameter
 * and read back by name. commit then normalizes a delayed command by cutting the delayed-execution
 * prefix from the type and turning its execution-delay parameter into the delay field, so the type
 * must be set before commit is called. toString masks password-like parameter values.
 */
package com.dalvavio.mobilecontrol.client.android.command.definition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

public class Command implements Serializable {

    /** serial version UID
     * @see Serializable */
    private static final long serialVersionUID = -5363615238097764092L;

    private String type;

    /**
     * Kept in insertion order; duplicates are allowed, and getParameter(String) returns the first
     * match.
     */
    private ArrayList<CommandParameter> parameter;

    private Integer transitionId;

    private Integer commandId;

    /**
     * Null means not delayed: isDelayed tests for null, while getDelay reports 0 in that case.
     */
    private Integer delay;

    public Command() {
        parameter = new ArrayList<>();
    }

    public Command(String type) {
        this();
        setType(type);
    }

    public Command(String type, Integer delay) {
        this();
        setType(type);
        setDelay(delay);
    }

    public void addParameter(CommandParameter parameter) {

        this.parameter.add(parameter);
    }

    /**
     * Pairs with a null name or value are silently dropped, whereas the CommandParameter overload
     * adds its argument unchecked.
     */
    public void addParameter(String name, String value) {

        if (name != null && value != null) {
            final CommandParameter parameter = new CommandParameter(name, value);
            this.parameter.add(parameter);
        }
    }

    // strips the delayed-execution prefix from the type and moves the execution delay parameter into the delay
    public void commit() {

        // get the command with and without delay
        final int i = this.type.indexOf(CommandType.PREFIX_DELAYED_EXECUTION);
        // Everything up to and including the first occurrence of the prefix is cut, e.g.
        // "Delayed_Locate" becomes "Locate"; a type without the prefix is kept.
        if (i >= 0) {
            this.type = this.type.substring(i +
                    CommandType.PREFIX_DELAYED_EXECUTION.length());
        }

        // get the delay-value
        final ListIterator<CommandParameter> li = this.parameter.listIterator();
        // Removing through the ListIterator avoids a ConcurrentModificationException. Each
        // matching parameter is parsed and then removed, so with several matches the last one sets
        // the delay. A non-numeric value makes parseInt throw NumberFormatException, and any
        // parameters already removed stay removed.
        while (li.hasNext()) {
            final CommandParameter commandParameter = li.next();
            if (commandParameter.getName().equals(
                    CommandParameter.PARAM_EXECUTION_DELAY)) {
                this.delay = Integer.parseInt(commandParameter.getValue());
                li.remove();
            }
        }
    }

    public Integer getCommandId() {

        return this.commandId;
    }

    public Integer getDelay() {

        if (this.delay == null) {
            return Integer.valueOf(0);
        } else {
            return delay;
        }
    }

    public CommandParameter getParameter(String name) {

        // A null or empty name matches nothing and yields null, as does a name that is not
        // present.
        if ((this.parameter == null) || (name == null) || (name.length() == 0)) {
            return null;
        }

        for (CommandParameter p : this.parameter) {
            if (p.getName().equals(name)) {
                return p;
            }
        }

        return null;
    }

    /**
     * @return the parameter
     */
    public ArrayList<CommandParameter> getParameter() {

        // Never returns null: a missing list is replaced by an empty one, and the live list is
        // returned, so changes made by the caller change this command.
        if (this.parameter == null) {
            this.parameter = new ArrayList<>();
        }
        return this.parameter;
    }

    public Integer getTransitionId() {

        return this.transitionId;
    }

    /**
     * @return the type
     */
    public String getType() {

        return this.type;
    }

    public boolean isDelayed() {

        if (this.delay == null) {
            return false;
        }
        return true;
    }

    public void setCommandId(Integer commandId) {

        this.commandId = commandId;
    }

    public void setDelay(Integer delay) {

        this.delay = delay;
    }

    public void setTransitionId(Integer transitionId) {

        this.transitionId = transitionId;
    }

    /**
     * @param type the type to set
     */
    public void setType(String type) {

        this.type = type;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("Command [type='");
        builder.append(this.type);
        builder.append("', transitionId='");
        builder.append(transitionId);
        builder.append("', commandId='");
        builder.append(this.commandId);
        builder.append("', delay='");
        builder.append(this.delay);
        builder.append("', parameter=[");
        final Iterator<CommandParameter> iterator = this.parameter.iterator();
        if (iterator.hasNext()) {
            do {
                final CommandParameter p = iterator.next();
                builder.append(p.getName());
                builder.append("='");
                // Names are compared exactly, so each parameter named "UserPassword", "password"
                // or "Password" is masked. This also covers PARAM_NEWPASSWORD and
                // PARAM_MAIL_PASSWORD, which share the value of PARAM_CERT_PASSWORD.
                if (p.getName().equals(CommandParameter.PARAM_PASSWORD) ||
                        p.getName().equals(CommandParameter.PARAM_CERT_PASSWORD) ||
                        p.getName().equals(CommandParameter.PARAM_APNPASSWORD)) {
                    builder.append("******");
                } else {
                    builder.append(p.getValue());
                }
                builder.append("'");
                // The separator is added only between entries, so the last entry has no trailing
                // comma.
                if (iterator.hasNext()) {
                    builder.append(", ");
                }
            } while (iterator.hasNext());
        }
        builder.append("]]");
        return builder.toString();
    }
}
