/*
 * Shows a list of VoiceHelp entries, binding each entry's title and content to the two text views
 * of item_voice_help. setData swaps in the caller's list and redraws every row, and both
 * getItemCount and onBindViewHolder read that same list, so a null or empty list shows no rows.
 */
package com.melrirex.project628all_tablet_overseas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.VoiceHelp;

import java.util.List;

public class VoiceHelpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<VoiceHelp> voiceHelpList;

    public VoiceHelpAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The list is stored as given, not copied, so the caller's later edits appear only after
     * another setData or a notify call.
     */
    public void setData(List<VoiceHelp> list) {
        this.voiceHelpList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_voice_help, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (voiceHelpList == null) {
            return;
        }
        if (voiceHelpList.size() <= 0) {
            return;
        }

        // A null entry is skipped, leaving that row's text views unchanged.
        VoiceHelp voiceHelp = voiceHelpList.get(position);
        if (voiceHelp == null) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.voiceHelpTitle.setText(voiceHelp.getTitle());
        viewHolder.voiceHelpContent.setText(voiceHelp.getContent());
    }

    @Override
    public int getItemCount() {
        if (voiceHelpList != null && voiceHelpList.size() > 0) {
            return voiceHelpList.size();
        }
        return 0;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView voiceHelpTitle;
        private TextView voiceHelpContent;

        private ViewHolder(View itemView) {
            super(itemView);
            voiceHelpTitle = itemView.findViewById(R.id.tv_voice_help_title);
            voiceHelpContent = itemView.findViewById(R.id.tv_voice_help_content);
        }
    }
}
