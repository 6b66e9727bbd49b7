package com.torrotra.sdk.ling.st.entity;

/** The answer of a reward verification. */
public class RewardVertifyEntity {
    public boolean valid;
    public String message;
    public int code;
}
