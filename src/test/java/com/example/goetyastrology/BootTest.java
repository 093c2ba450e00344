package com.example.goetyastrology;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraftforge.fml.loading.StandInGame;

class BootTest {
    @Test
    void consoleCommandAnswersInEnglish(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        assertEquals("The celestial cast is dormant", game.run("goety_astrology celestial status").get(0).text());
        game.stop();
    }
}
