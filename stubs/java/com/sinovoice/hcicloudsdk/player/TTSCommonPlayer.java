// Stand-in for the Sinovoice HCI TTS SDK com.sinovoice.hcicloudsdk.player.TTSCommonPlayer (its event names).
package com.sinovoice.hcicloudsdk.player;

public class TTSCommonPlayer {
    public enum PlayerEvent {PLAYER_EVENT_BEGIN, PLAYER_EVENT_END}
}
