/*
 * Holds level records with a name, a description and a solution string, each defaulting to empty.
 * The level and solved-level lists are static, so every caller shares them. setLevels replaces the
 * whole levels list with the one passed rather than copying it.
 */
package game.klebendev.one.swipe.line.storage;

import java.util.ArrayList;

public class LevelList {

    public static class LevelEntry {
        public static ArrayList<LevelEntry> levels = new ArrayList<>();
        public static ArrayList<LevelEntry> solvedLevels = new ArrayList<>();

        String name = "";
        String description = "";
        String solution = "";

        public static void setLevels(ArrayList<LevelEntry> lvl){
            levels = lvl;
        }

        public String getSolution() {
            return solution;
        }

        public void setSolution(String solution) {
            this.solution = solution;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
