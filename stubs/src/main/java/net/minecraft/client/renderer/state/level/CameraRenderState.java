// Stand-in for the game's camera state.
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {
}
