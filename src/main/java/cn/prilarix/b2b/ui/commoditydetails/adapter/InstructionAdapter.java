/*
 * Lists a fixed set of instruction entries, each a title and a body string resource, in a
 * RecyclerView. The entries are built once in the constructor by pairing titleIds and textIds by
 * index, so the rows do not depend on outside data.
 */
package cn.prilarix.b2b.ui.commoditydetails.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.struct.commodity.InstructionInfo;

import java.util.ArrayList;

public class InstructionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<InstructionInfo> instructions;

    /**
     * Must be no longer than textIds, because the two arrays are paired by index and the loop runs
     * over this array's length.
     */
    private int[] titleIds = {
            R.string.details_instruction_title2,
            R.string.details_instruction_title3,
            R.string.details_instruction_title4
    };

    /**
     * Body text for each title at the same index.
     */
    private int[] textIds = {
            R.string.details_instruction_txt2,
            R.string.details_instruction_txt3,
            R.string.details_instruction_txt4
    };

    class InstructionViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView text;

        public InstructionViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.instruction_title);
            text = (TextView) itemView.findViewById(R.id.instruction_txt);
        }
    }

    public InstructionAdapter(Context context) {
        this.context = context;
        // Builds the entries at construction, so the count is fixed before the adapter is
        // attached.
        loadInstructions();
    }

    private void loadInstructions() {
        instructions = new ArrayList<InstructionInfo>();
        // With the three ids here, this yields three entries in array order.
        for(int i = 0; i < titleIds.length; i++) {
            InstructionInfo info = new InstructionInfo();
            info.titleId = titleIds[i];
            info.textId = textIds[i];
            instructions.add(info);
        }
    }

    @Override
    public int getItemCount() {
        return instructions == null ? 0 : instructions.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.instruction_list_adapter_item, parent, false);
        return new InstructionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each stored value is a string resource id, and setText with an int resolves it to the
        // localized text at bind time.
        if(holder instanceof InstructionViewHolder) {
            ((InstructionViewHolder) holder).title.setText(instructions.get(position).titleId);
            ((InstructionViewHolder) holder).text.setText(instructions.get(position).textId);
        }
    }
}
