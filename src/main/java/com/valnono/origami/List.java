/*
 * Supplies a shared list screen with this app's origami catalog and opens the step-by-step viewer
 * when a model is picked. The count, icon, product-index and product-id callbacks all read
 * parallel static arrays in OrigamiCatalog by row position, so those arrays must line up entry for
 * entry. A click hands the adapter's ListItem to showInstructionForItem. That method builds an
 * Intent for Step carrying the product id, both names, an image set and, for the earlier models, a
 * string array of step texts, all chosen by the item's icon resource. The Step activity is started
 * first, and only then does the base class's own handling of the item run.
 */
package com.valnono.origami;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.weldedex.common.ListItem;

/**
 * The base class is written fully qualified because this subclass has the same simple name, List,
 * so an import would clash with this class's own name.
 */
public class List extends com.weldedex.common.List {

	/**
	 * The length of the icons array alone decides how many rows exist. productIndices and
	 * productIds are read with the same positions, so each must be at least this long, or the
	 * other getters throw ArrayIndexOutOfBoundsException for the later rows.
	 */
	@Override
	protected int getItemsCount() 
	{
		return OrigamiCatalog.icons.length;
	}

	/**
	 * Returns a drawable resource id, not an index. That same id is later matched in the switch in
	 * showInstructionForItem, so an icon added to the catalog also needs a case there, or tapping
	 * its row does nothing.
	 */
	@Override
	protected int getItemIcon(int position)
	{
		return OrigamiCatalog.icons[position];
    }

	/**
	 * The value returned here is an index into productIds, not a row position, because
	 * showInstructionForItem reads productIds[item.getProductIndex()]. For example, if
	 * productIndices[3] held 7, tapping row 3 would send productIds[7] to Step.
	 */
	@Override
	protected int getItemProductIndex(int position) 
	{
		return OrigamiCatalog.productIndices[position];
    }

	/**
	 * This lookup uses the row position directly, while the id sent to Step goes through
	 * productIndices. The two read the same entry whenever productIndices[position] equals
	 * position; for example, position 3 mapped to 7 reads productIds[3] here and productIds[7] in
	 * the intent.
	 */
	@Override
	protected String getProductId(int position)
	{
		return OrigamiCatalog.productIds[position];
    }
	
	/**
	 * A null item falls straight through, starting no activity and skipping the base class call as
	 * well. For a non-null item, every piece of data Step receives comes from the ListItem and
	 * from the static catalog arrays, not from the row position.
	 */
	@Override
	protected void showInstructionForItem(ListItem item) 
	{
		if (item != null)
		{
			// getActivity() from the base class supplies the context, and the target is the Step
			// activity in this package. The extras below travel with this single intent.
			Intent intent = new Intent(getActivity(), Step.class);
			// The product index stored on the item picks the id, so the item's index must be
			// within productIds.
			intent.putExtra("ProductId", OrigamiCatalog.productIds[item.getProductIndex()]);
			// The display name goes in first. The English name follows on the next line, so Step
			// gets both the localized and the English form.
			intent.putExtra("Name", item.getName());
			intent.putExtra("NameEN", item.getNameEN());
			
			// The drawable resource id is the key that picks the content. Each case puts a catalog
			// image array under "Images", and the models up to pico5034 also get a "Descriptions"
			// string array, read from resources at click time so it follows the current locale.
			// For example, an item whose icon is R.drawable.pico5001 gets
			// OrigamiCatalog.whaleImages and the whale_descriptions array.
			switch (item.getIcon())
			{
			case R.drawable.pico5000:
				intent.putExtra("Images", OrigamiCatalog.tulipImages);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.tulip_descriptions));
				break;
			case R.drawable.pico5001:
				intent.putExtra("Images", OrigamiCatalog.whaleImages);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.whale_descriptions));
				break;
			case R.drawable.pico5002:
				intent.putExtra("Images", OrigamiCatalog.steamshipImages);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.steamship_descriptions));
				break;
			case R.drawable.pico5003:
				intent.putExtra("Images", OrigamiCatalog.butterflyImages);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.butterfly_descriptions));
				break;
			case R.drawable.pico5004:
				intent.putExtra("Images", OrigamiCatalog.waterbombImages);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.waterbomb_descriptions));
				break;
			case R.drawable.pico5005:
				intent.putExtra("Images", OrigamiCatalog.pigeonImages);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.pigeon_descriptions));
				break;
			case R.drawable.pico5006:
				intent.putExtra("Images", OrigamiCatalog.windmillImages);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.windmill_descriptions));
				break;
			case R.drawable.pico5007:
				intent.putExtra("Images", OrigamiCatalog.craneImages);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.crane_descriptions));
				break;
			case R.drawable.pico5008:
				intent.putExtra("Images", OrigamiCatalog.boxImages);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.box_descriptions));
				break;
			case R.drawable.pico5009:
				intent.putExtra("Images", OrigamiCatalog.boatImages);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.boat_descriptions));
				break;
			case R.drawable.pico5010:
				intent.putExtra("Images", OrigamiCatalog.dzunakoBoxImages);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.dzunakoBox_descriptions));
				break;
			case R.drawable.pico5011:
				intent.putExtra("Images", OrigamiCatalog.vultureImages);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.vulture_descriptions));
				break;
			case R.drawable.pico5012:
				intent.putExtra("Images", OrigamiCatalog.boat2Images);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.boat2_descriptions));
				break;
			case R.drawable.pico5013:
				intent.putExtra("Images", OrigamiCatalog.frogImages);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.frog_descriptions));
				break;
			case R.drawable.pico5014:
				intent.putExtra("Images", OrigamiCatalog.sealImages);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.seal_descriptions));
				break;
			case R.drawable.pico5015:
				intent.putExtra("Images", OrigamiCatalog.cicadaImages);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.cicada_descriptions));
				break;
			case R.drawable.pico5016:
				intent.putExtra("Images", OrigamiCatalog.samuraiHelmetImages);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.samuraiHelmet_descriptions));
				break;
			case R.drawable.pico5017:
				intent.putExtra("Images", OrigamiCatalog.sailingShipImages);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.sailingShip_descriptions));
				break;
			case R.drawable.pico5018:
				intent.putExtra("Images", OrigamiCatalog.wreathImages);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.wreath_descriptions));
				break;
			case R.drawable.pico5019:
				intent.putExtra("Images", OrigamiCatalog.colibriImages);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.colibri_descriptions));
				break;
			case R.drawable.pico5020:
				intent.putExtra("Images", OrigamiCatalog.envelopeImages);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.envelope_descriptions));
				break;
			case R.drawable.pico5021:
				intent.putExtra("Images", OrigamiCatalog.foxImages);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.fox_descriptions));
				break;
			case R.drawable.pico5022:
				intent.putExtra("Images", OrigamiCatalog.duckImages);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.duck_descriptions));
				break;
			case R.drawable.pico5023:
				intent.putExtra("Images", OrigamiCatalog.eagleImages);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.eagle_descriptions));
				break;
			case R.drawable.pico5024:
				intent.putExtra("Images", OrigamiCatalog.wreath2Images);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.wreath2_descriptions));
				break;
			case R.drawable.pico5025:
				intent.putExtra("Images", OrigamiCatalog.angelImages);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.angel_descriptions));
				break;
			case R.drawable.pico5026:
				intent.putExtra("Images", OrigamiCatalog.christmasBellImages);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.christmasBell_descriptions));
				break;
			case R.drawable.pico5027:
				intent.putExtra("Images", OrigamiCatalog.christmasTreeImages);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.christmasTree_descriptions));
				break;
			case R.drawable.pico5028:
				intent.putExtra("Images", OrigamiCatalog.reindeerImages);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.reindeer_descriptions));
				break;
			// These two cases match resources named p5029 and p5030 rather than using the pico
			// prefix. Renaming either drawable means changing its case here as well.
			case R.drawable.p5029:
				intent.putExtra("Images", OrigamiCatalog.santaClausImages);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.santaClaus_descriptions));
				break;
			case R.drawable.p5030:
				intent.putExtra("Images", OrigamiCatalog.santasStockingImages);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.santasStocking_descriptions));
				break;
			case R.drawable.pico5031:
				intent.putExtra("Images", OrigamiCatalog.santasSleighImages);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.santasSleigh_descriptions));
				break;
			case R.drawable.pico5032:
				intent.putExtra("Images", OrigamiCatalog.snowmanImages);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.snowman_descriptions));
				break;
			case R.drawable.pico5033:
				intent.putExtra("Images", OrigamiCatalog.fourPointedStarImages);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.fourPointedStar_descriptions));
				break;
			case R.drawable.pico5034:
				intent.putExtra("Images", OrigamiCatalog.christmasDecorationsImages);
				intent.putExtra("Descriptions", getResources().getStringArray(R.array.christmasDecorations_descriptions));
				break;
			// From pico5035 onward, each case puts only "Images" and never adds a "Descriptions"
			// extra. The intent started for these models therefore carries the product id, the
			// names and the image array only.
			case R.drawable.pico5035:
				intent.putExtra("Images", OrigamiCatalog.pico5035Images);
				break;
			case R.drawable.pico5036:
				intent.putExtra("Images", OrigamiCatalog.pico5036Images);
				break;
			case R.drawable.pico5037:
				intent.putExtra("Images", OrigamiCatalog.pico5037Images);
				break;
			case R.drawable.pico5038:
				intent.putExtra("Images", OrigamiCatalog.pico5038Images);
				break;
			case R.drawable.pico5039:
				intent.putExtra("Images", OrigamiCatalog.pico5039Images);
				break;
			case R.drawable.pico5040:
				intent.putExtra("Images", OrigamiCatalog.pico5040Images);
				break;
			case R.drawable.pico5041:
				intent.putExtra("Images", OrigamiCatalog.pico5041Images);
				break;
			case R.drawable.pico5042:
				intent.putExtra("Images", OrigamiCatalog.pico5042Images);
				break;
			case R.drawable.pico5043:
				intent.putExtra("Images", OrigamiCatalog.pico5043Images);
				break;
			case R.drawable.pico5044:
				intent.putExtra("Images", OrigamiCatalog.pico5044Images);
				break;
			case R.drawable.pico5045:
				intent.putExtra("Images", OrigamiCatalog.pico5045Images);
				break;
			case R.drawable.pico5046:
				intent.putExtra("Images", OrigamiCatalog.pico5046Images);
				break;
			case R.drawable.pico5047:
				intent.putExtra("Images", OrigamiCatalog.pico5047Images);
				break;
			case R.drawable.pico5048:
				intent.putExtra("Images", OrigamiCatalog.pico5048Images);
				break;
			case R.drawable.pico5049:
				intent.putExtra("Images", OrigamiCatalog.pico5049Images);
				break;
			case R.drawable.pico5050:
				intent.putExtra("Images", OrigamiCatalog.pico5050Images);
				break;
			case R.drawable.pico5051:
				intent.putExtra("Images", OrigamiCatalog.pico5051Images);
				break;
			case R.drawable.pico5052:
				intent.putExtra("Images", OrigamiCatalog.pico5052Images);
				break;
			case R.drawable.pico5053:
				intent.putExtra("Images", OrigamiCatalog.pico5053Images);
				break;
			case R.drawable.pico5054:
				intent.putExtra("Images", OrigamiCatalog.pico5054Images);
				break;
			case R.drawable.pico5055:
				intent.putExtra("Images", OrigamiCatalog.pico5055Images);
				break;
			case R.drawable.pico5056:
				intent.putExtra("Images", OrigamiCatalog.pico5056Images);
				break;
			case R.drawable.pico5057:
				intent.putExtra("Images", OrigamiCatalog.pico5057Images);
				break;
			case R.drawable.pico5058:
				intent.putExtra("Images", OrigamiCatalog.pico5058Images);
				break;
			case R.drawable.pico5059:
				intent.putExtra("Images", OrigamiCatalog.pico5059Images);
				break;
			case R.drawable.pico5060:
				intent.putExtra("Images", OrigamiCatalog.pico5060Images);
				break;
			case R.drawable.pico5061:
				intent.putExtra("Images", OrigamiCatalog.pico5061Images);
				break;
			case R.drawable.pico5062:
				intent.putExtra("Images", OrigamiCatalog.pico5062Images);
				break;
			case R.drawable.pico5063:
				intent.putExtra("Images", OrigamiCatalog.pico5063Images);
				break;
			case R.drawable.pico5064:
				intent.putExtra("Images", OrigamiCatalog.pico5064Images);
				break;
			case R.drawable.pico5065:
				intent.putExtra("Images", OrigamiCatalog.pico5065Images);
				break;
			case R.drawable.pico5066:
				intent.putExtra("Images", OrigamiCatalog.pico5066Images);
				break;
			case R.drawable.pico5067:
				intent.putExtra("Images", OrigamiCatalog.pico5067Images);
				break;
			case R.drawable.pico5068:
				intent.putExtra("Images", OrigamiCatalog.pico5068Images);
				break;
			case R.drawable.pico5069:
				intent.putExtra("Images", OrigamiCatalog.pico5069Images);
				break;
			case R.drawable.pico5070:
				intent.putExtra("Images", OrigamiCatalog.pico5070Images);
				break;
			case R.drawable.pico5071:
				intent.putExtra("Images", OrigamiCatalog.pico5071Images);
				break;
			case R.drawable.pico5072:
				intent.putExtra("Images", OrigamiCatalog.pico5072Images);
				break;
			case R.drawable.pico5073:
				intent.putExtra("Images", OrigamiCatalog.pico5073Images);
				break;
			case R.drawable.pico5074:
				intent.putExtra("Images", OrigamiCatalog.pico5074Images);
				break;
			case R.drawable.pico5075:
				intent.putExtra("Images", OrigamiCatalog.pico5075Images);
				break;
			case R.drawable.pico5076:
				intent.putExtra("Images", OrigamiCatalog.pico5076Images);
				break;
			case R.drawable.pico5077:
				intent.putExtra("Images", OrigamiCatalog.pico5077Images);
				break;
			case R.drawable.pico5078:
				intent.putExtra("Images", OrigamiCatalog.pico5078Images);
				break;
			case R.drawable.pico5079:
				intent.putExtra("Images", OrigamiCatalog.pico5079Images);
				break;
			case R.drawable.pico5080:
				intent.putExtra("Images", OrigamiCatalog.pico5080Images);
				break;
			case R.drawable.pico5081:
				intent.putExtra("Images", OrigamiCatalog.pico5081Images);
				break;
			case R.drawable.pico5082:
				intent.putExtra("Images", OrigamiCatalog.pico5082Images);
				break;
			case R.drawable.pico5083:
				intent.putExtra("Images", OrigamiCatalog.pico5083Images);
				break;
			case R.drawable.pico5084:
				intent.putExtra("Images", OrigamiCatalog.pico5084Images);
				break;
			case R.drawable.pico5085:
				intent.putExtra("Images", OrigamiCatalog.pico5085Images);
				break;
			case R.drawable.pico5086:
				intent.putExtra("Images", OrigamiCatalog.pico5086Images);
				break;
			case R.drawable.pico5087:
				intent.putExtra("Images", OrigamiCatalog.pico5087Images);
				break;
			case R.drawable.pico5088:
				intent.putExtra("Images", OrigamiCatalog.pico5088Images);
				break;
			case R.drawable.pico5089:
				intent.putExtra("Images", OrigamiCatalog.pico5089Images);
				break;
			case R.drawable.pico5090:
				intent.putExtra("Images", OrigamiCatalog.pico5090Images);
				break;
			case R.drawable.pico5091:
				intent.putExtra("Images", OrigamiCatalog.pico5091Images);
				break;
			case R.drawable.pico5092:
				intent.putExtra("Images", OrigamiCatalog.pico5092Images);
				break;
			case R.drawable.pico5093:
				intent.putExtra("Images", OrigamiCatalog.pico5093Images);
				break;
			case R.drawable.pico5094:
				intent.putExtra("Images", OrigamiCatalog.pico5094Images);
				break;
			case R.drawable.pico5095:
				intent.putExtra("Images", OrigamiCatalog.pico5095Images);
				break;
			case R.drawable.pico5096:
				intent.putExtra("Images", OrigamiCatalog.pico5096Images);
				break;
			case R.drawable.pico5097:
				intent.putExtra("Images", OrigamiCatalog.pico5097Images);
				break;
			case R.drawable.pico5098:
				intent.putExtra("Images", OrigamiCatalog.pico5098Images);
				break;
			case R.drawable.pico5099:
				intent.putExtra("Images", OrigamiCatalog.pico5099Images);
				break;
			case R.drawable.pico5100:
				intent.putExtra("Images", OrigamiCatalog.pico5100Images);
				break;
			case R.drawable.pico5101:
				intent.putExtra("Images", OrigamiCatalog.pico5101Images);
				break;
			case R.drawable.pico5102:
				intent.putExtra("Images", OrigamiCatalog.pico5102Images);
				break;
			case R.drawable.pico5103:
				intent.putExtra("Images", OrigamiCatalog.pico5103Images);
				break;
			case R.drawable.pico5104:
				intent.putExtra("Images", OrigamiCatalog.pico5104Images);
				break;
			case R.drawable.pico5105:
				intent.putExtra("Images", OrigamiCatalog.pico5105Images);
				break;
			case R.drawable.pico5106:
				intent.putExtra("Images", OrigamiCatalog.pico5106Images);
				break;
			case R.drawable.pico5107:
				intent.putExtra("Images", OrigamiCatalog.pico5107Images);
				break;
			case R.drawable.pico5108:
				intent.putExtra("Images", OrigamiCatalog.pico5108Images);
				break;
			case R.drawable.pico5109:
				intent.putExtra("Images", OrigamiCatalog.pico5109Images);
				break;
			case R.drawable.pico5110:
				intent.putExtra("Images", OrigamiCatalog.pico5110Images);
				break;
			case R.drawable.pico5111:
				intent.putExtra("Images", OrigamiCatalog.pico5111Images);
				break;
			case R.drawable.pico5112:
				intent.putExtra("Images", OrigamiCatalog.pico5112Images);
				break;
			// An icon with no matching case returns here. That skips both startActivity and the
			// base class call, so the tap has no visible effect.
			default:
				// unknown icon: nothing to show
				return;
			}
			
			// This runs only after one of the cases above has filled in "Images". The new activity
			// is therefore launched only for icons this switch knows about.
			startActivity(intent);		

			// The base class implementation runs after the launch and only for items that reached
			// this point, so anything it does applies only to models whose instructions were
			// actually opened.
			super.showInstructionForItem(item);
		}
	}

	/**
	 * The adapter's entry at the clicked position is cast to ListItem, so the adapter must hold
	 * ListItem objects, or the cast throws ClassCastException. A null entry passes the cast and is
	 * then ignored by the null check in showInstructionForItem.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		showInstructionForItem((ListItem) l.getItemAtPosition(position));
	}

}
