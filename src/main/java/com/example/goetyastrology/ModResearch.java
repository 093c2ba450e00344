package com.example.goetyastrology;

import com.Polarice3.Goety.common.research.Research;

/** The Goety research the Astrology Scroll teaches. */
public final class ModResearch {
    public static final Research ASTROLOGY = Research.get("goety_astrology:astrology");

    private ModResearch() {
    }
}
