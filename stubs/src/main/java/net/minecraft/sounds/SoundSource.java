// Stand-in for the game's sound channels.
package net.minecraft.sounds;

public enum SoundSource { AMBIENT, PLAYERS }
