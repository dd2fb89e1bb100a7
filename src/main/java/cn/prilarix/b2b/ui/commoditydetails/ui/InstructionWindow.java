/*
 * Shows a bottom-sheet dialog with a close button, listing instructions supplied by
 * InstructionAdapter. Nothing is built until show(), which inflates the layout, wires the list and
 * then creates the dialog. Each call repeats all three steps and replaces the stored dialog.
 */
package cn.prilarix.b2b.ui.commoditydetails.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.ui.commoditydetails.adapter.InstructionAdapter;

public class InstructionWindow
{
    private View popupView;
    private Dialog dialog;
    
    private Context context;
    
    private RecyclerView recyclerView;
    private TextView closeButton;  // 关闭按钮
    private InstructionAdapter adapter;
    
    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                // dialog is assigned in showDialog before the view becomes visible, so it exists
                // by the time the button can be tapped.
                case R.id.instruction_close:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };
    
    public InstructionWindow(Context context)
    {
        this.context = context;
    }
    
    private void initViews()
    {
        // Inflated without a parent because the view is handed to the dialog as its content.
        popupView = LayoutInflater.from(context).inflate(R.layout.instruction_window, null);
        recyclerView = (RecyclerView) popupView.findViewById(R.id.instruction_recycler);
        closeButton = (TextView) popupView.findViewById(R.id.instruction_close);
        closeButton.setOnClickListener(clickListener);
    }
    
    private void initRecycler()
    {
        adapter = new InstructionAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }
    
    private void showDialog()
    {
        dialog = new Dialog(context, R.style.ParameterDialog);
        dialog.setContentView(popupView);
        // Dismissal by outside touch or back press needs no extra handling, since this window
        // reports no result.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Bottom gravity and match-parent width make the dialog span the bottom edge of the
        // screen.
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);
        dialog.show();
    }
    
    public void show()
    {
        // Order matters: initRecycler uses recyclerView from initViews, and showDialog uses
        // popupView.
        initViews();
        initRecycler();
        showDialog();
    }
}
